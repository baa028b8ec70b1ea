/*
 * Draws a line chart over VerticalRender's points in map order. Each label goes 15dp below the
 * chart bottom, each point gets a filled circle, and a segment joins it to the previous point.
 * Selection is shared state: performActionDown clears it, isItemSelect records the point hit
 * during VerticalRender's click scan, and draw enlarges that point's circle.
 */
package com.torbedor.k12.classgrade.ui.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

import java.util.Set;

/**
 * 动态绘制线形图
 */
public class ChartLineRender extends VerticalRender {

    private Paint mPaintLine;
    private Paint mPaintText;
    private int mPointRadius;
    private int mSelectPointRadius;
    private int mBottomOffsetY;
    /**
     * Holds the Point object itself from the point map. draw compares by reference, so it stops
     * matching once measure rebuilds the map with new Point objects.
     */
    private Point mPointSelect;

    public ChartLineRender(View view) {
        super(view);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setColor(context.getResources().getColor(R.color.color_chart_line));
        mPaintLine.setStrokeWidth(Util.dipToPixel(context, 2));
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(Util.dipToPixel(context, 10));
        mPaintText.setColor(context.getResources().getColor(R.color.item_h3_text_color));
        mPointRadius = Util.dipToPixel(PluginRely.getAppContext(), 4.2f);
        mSelectPointRadius = Util.dipToPixel(PluginRely.getAppContext(), 6f);
        mBottomOffsetY = Util.dipToPixel(mView.getContext(), 15);
    }

    @Override
    public void measure(Rect clipRect) {
        super.measure(clipRect);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPointMap.size() == 0) return;

        Set<String> keys = mPointMap.keySet();
        Point preP = null;
        for (String key : keys) {
            Point p = mPointMap.get(key);
            // draw bottom text
            canvas.drawText(key, p.x, mRect.bottom + mBottomOffsetY, mPaintText);
            // draw circle
            int mRadius = mPointSelect != null && mPointSelect == p ? mSelectPointRadius : mPointRadius;
            canvas.drawCircle(p.x, p.y, mRadius, mPaintLine);
            // draw line
            if (preP != null) {
                // preP is null only for the first point, so n points give n - 1 segments.
                canvas.drawLine(preP.x, preP.y, p.x, p.y, mPaintLine);
            }
            preP = p;
        }
    }

    /**
     * A tap hits when both axis distances are under 15dp. On a hit the point is stored as
     * selected, as a side effect, so draw renders it enlarged.
     */
    @Override
    protected boolean isItemSelect(int x, int y, Point p) {
        // 横坐标差值与纵坐标差值均在15dp范围内
        boolean isSelect = Math.abs(p.x - x) < Util.dipToPixel(mView.getContext(), 15) && Math.abs(p.y - y) < Util.dipToPixel(mView.getContext(), 15);
        if (isSelect) {
            mPointSelect = p;
        }
        return isSelect;
    }

    @Override
    public boolean performActionDown(int x, int y) {
        // Clears the previous selection on each touch down, so a tap that misses leaves no point
        // enlarged.
        mPointSelect = null;
        return super.performActionDown(x, y);
    }
}
