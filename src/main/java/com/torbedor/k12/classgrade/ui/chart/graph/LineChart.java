/*
 * Line version of the scrollable chart: each point from the base layout is drawn as a dot, joined
 * to the previous dot by a straight segment, with the day text centred below. A touch sequence
 * drives the highlight. performActionDown clears the active point, and a hit during touch-up
 * stores that point so the next draw enlarges its dot.
 */
package com.torbedor.k12.classgrade.ui.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class LineChart extends BaseChart {
    private Paint linePaint;
    private Paint labelPaint;

    /**
     * 折线图的小圆点半径
     */
    private int dotRadius;
    /**
     * 折线图上被选中的小圆点半径
     */
    private int activeDotRadius;

    /**
     * 被选中的点
     */
    private Point activePoint;

    /**
     * 标签Text距离底部的距离
     */
    private int labelOffset;

    public LineChart(View view) {
        super(view);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(R.color.color_chart_line));
        linePaint.setStrokeWidth(CommonUtils.dipToPixel(context, 2));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(CommonUtils.dipToPixel(context, 10));
        labelPaint.setColor(context.getResources().getColor(R.color.item_h3_text_color));

        dotRadius = CommonUtils.dipToPixel(PluginRely.getAppContext(), 4.2f);
        activeDotRadius = CommonUtils.dipToPixel(PluginRely.getAppContext(), 6.0f);

        // view is already set by the base constructor when init runs, so its context can be used
        // here.
        labelOffset = CommonUtils.dipToPixel(view.getContext(), 15);
    }

    @Override
    public final void measure(Rect rect) {
        super.measure(rect);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (points.size() == 0) {
            return;
        }

        Point prePoint = null;
        for (String day : points.keySet()) {
            Point point = points.get(day);

            int baseline = bounds.bottom + labelOffset;
            canvas.drawText(day, point.x, baseline, labelPaint);

            int radius;
            // Compared by identity: a relayout from measure or reset creates new Point objects, so
            // an earlier highlight no longer matches and disappears.
            if (activePoint != null && activePoint == point) {
                radius = activeDotRadius;
            } else {
                radius = dotRadius;
            }
            canvas.drawCircle(point.x, point.y, radius, linePaint);

            if (prePoint != null) {
                // Segments join points in insertion order, which follows the order of the data
                // list.
                canvas.drawLine(prePoint.x, prePoint.y, point.x, point.y, linePaint);
            }

            prePoint = point;
        }
    }

    @Override
    protected final boolean hitTest(int x, int y, Point point) {
        // A tap hits inside a 30 dp square centred on the dot, 15 dp to each side.
        boolean hit = Math.abs(point.x - x) < CommonUtils.dipToPixel(view.getContext(), 15)
                && Math.abs(point.y - y) < CommonUtils.dipToPixel(view.getContext(), 15);

        if (hit) {
            // The hit is stored here, so the highlight follows whichever point performActionUp
            // matches first; a miss keeps any earlier selection.
            activePoint = point;
        }
        return hit;
    }

    @Override
    public final boolean performActionDown(int x, int y) {
        activePoint = null;
        return super.performActionDown(x, y);
    }
}
