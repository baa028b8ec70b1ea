/*
 * Draws the grid: setData rounds the maximum up to five equal steps, and measure spreads six lines
 * from the rect bottom to its top, pairing each with a label. draw paints the title, then each
 * line with its label. draw iterates the map that measure builds, so new data shows only after
 * measure runs again.
 */
package com.torbedor.k12.classgrade.ui.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ui.drawable.TextDrawable;
import com.torbedor.k12.classgrade.util.Util;

import java.util.LinkedHashMap;

/**
 * 绘制表格
 */
public class ChartTableRender extends ChartRender {

    private int mLineCount = 6;
    private Paint mPaintLine;
    private Paint mPaintText;
    private LinkedHashMap<String, Integer> mLineTextMap = new LinkedHashMap<>();
    private Rect mRect;
    private TextDrawable mTitleDrawable;
    private int mIntervalValue;
    private int mBottomLineValue = 0;
    private int mTopLineValue;
    private int mLineSrokeWidth = 0;
    private int mLineBottomStrokeWidth = 0;


    public ChartTableRender(View view) {
        super(view);
    }

    /**
     * Called from ChartRender's constructor, before this class's field initializers run. Those
     * initializers then reset both stroke widths to 0, which is why measure sets them again.
     */
    public void init(Context context) {
        mTitleDrawable = new TextDrawable(mView);
        mTitleDrawable.setMaxLines(1);
        mTitleDrawable.setTextAlign(Paint.Align.LEFT);
        mTitleDrawable.setTextSizeSp(10);
        mTitleDrawable.setTextColor(context.getResources().getColor(R.color.item_h3_text_color));
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setColor(context.getResources().getColor(R.color.item_h4_text_color));
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(Util.dipToPixel(context, 10));
        mPaintText.setTextAlign(Paint.Align.LEFT);
        mPaintText.setColor(context.getResources().getColor(R.color.item_h3_text_color));
        mRect = new Rect();
        mLineSrokeWidth = Util.dipToPixel(PluginRely.getAppContext(), 0.33f);
        mLineBottomStrokeWidth = Util.dipToPixel2(PluginRely.getAppContext(), 1);
    }

    public int getTopLineValue() {
        return mTopLineValue;
    }

    public int getBottomLineValue() {
        return mBottomLineValue;
    }

    /**
     * count is 5 steps between six lines. A maximum of 23 gives 23 % 5 = 3, an interval of (23 +
     * 2) / 5 = 5 and a top of 25. A maximum of 20 gives an interval of 4 and a top of 20. A
     * maximum of 0 takes the else branch and gives an interval of 1 and a top of 5.
     */
    public void setData(int minValue, int maxValue) {
        mIntervalValue = 0;
        int count = mLineCount - 1;
        // 最大值向上取整为count的倍数，得到每格的间隔
        if (maxValue != 0 && maxValue % count == 0) {
            mIntervalValue = maxValue / count;
        } else {
            mIntervalValue = (maxValue + count - maxValue % count) / count;
        }

        mTopLineValue = mIntervalValue * count;
        mBottomLineValue = minValue;
    }

    public void setTitle(String title) {
        mTitleDrawable.setText(title);
    }

    @Override
    public void measure(Rect rect) {
        mRect.set(rect);
        mTitleDrawable.setBounds(0, 0, mView.getMeasuredWidth(), mView.getPaddingTop());
        int intervel = 0;
        if (mLineCount != 0) {
            // Integer division: a height of 252 gives 50, so the top line lands at bottom - 250,
            // 2px below the rect top.
            intervel = mRect.height() / (mLineCount - 1);
        }
        mLineTextMap.clear();
        for (int i = 0; i < mLineCount; i++) {
            int y = mRect.bottom - intervel * i;
            if (i == 0) {
                // Only the bottom line shows minValue; line i shows interval * i. Labels are map
                // keys, so an equal label replaces the earlier entry's y but keeps its place in
                // the order.
                mLineTextMap.put(String.valueOf(mBottomLineValue), y);
            } else {
                mLineTextMap.put(String.valueOf(mIntervalValue * i), y);
            }
        }
        mLineSrokeWidth = Util.dipToPixel(PluginRely.getAppContext(), 0.33f);
        mLineBottomStrokeWidth = Util.dipToPixel(PluginRely.getAppContext(), 1);
    }

    public void draw(Canvas canvas) {
        mTitleDrawable.draw(canvas);

        int index = 0;
        for (String key : mLineTextMap.keySet()) {
            int startY = mLineTextMap.get(key);
            // Insertion order runs from bottom to top, so index 0 is the bottom line and gets the
            // thicker stroke.
            mPaintLine.setStrokeWidth(index == 0 ? mLineBottomStrokeWidth : mLineSrokeWidth);
            canvas.drawLine(mRect.left, startY, mRect.right, startY, mPaintLine);
            // Drawn from x 0 with the line's y as baseline, so each label sits just above its
            // line.
            canvas.drawText(key, 0, startY, mPaintText);
            index++;
        }
    }
}
