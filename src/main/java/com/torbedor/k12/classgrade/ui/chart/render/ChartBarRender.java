/*
 * Draws a bar chart from the points that VerticalRender lays out. Each label is written 15dp under
 * the chart bottom, and a 20dp-wide drawable is stretched from the point's y down to the bottom.
 * setStatus picks the drawable for ordinary bars. In status 1 the bar keyed "今日" uses its own
 * drawable. isItemSelect gives VerticalRender's click scan a hit area over the bar body plus a
 * touch-slop band at its top.
 */
package com.torbedor.k12.classgrade.ui.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

import java.util.Set;

/**
 * 动态柱状图
 */
public class ChartBarRender extends VerticalRender {

    private Paint mPaintText;
    private Drawable mDrawable;
    private Drawable mTodayDrawable;
    /**
     * Half the bar width: bounds run from p.x minus this to p.x plus this.
     */
    private int mDrawableRadius;
    private int mStatus;        // 状态 1-绘制今日柱状，2-完成
    private int mTouchSlop;

    public ChartBarRender(View view) {
        super(view);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(Util.dipToPixel(context, 10));
        mPaintText.setColor(context.getResources().getColor(R.color.item_h3_text_color));
        mDrawableRadius = Util.dipToPixel(context, 10);
        mDrawable = context.getResources().getDrawable(R.drawable.shape_chart_bar);
        mTodayDrawable = context.getResources().getDrawable(R.drawable.shape_chart_bar_today);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void measure(Rect clipRect) {
        super.measure(clipRect);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPointMap.size() == 0) return;

        Set<String> keys = mPointMap.keySet();
        for (String key : keys) {
            Point p = mPointMap.get(key);
            canvas.drawText(key, p.x, mRect.bottom + Util.dipToPixel(mView.getContext(), 15), mPaintText);
            // 柱高不足1dp时，至少画出1dp高的柱子
            int y = mRect.bottom - p.y < Util.dipToPixel(mView.getContext(), 1) ? mRect.bottom - Util.dipToPixel(mView.getContext(), 1) : p.y;
            // 如果是今天绘制今天柱状
            if (mStatus == 1 && key.equals("今日")) {
                // y is the bar top, with at least 1dp of height. With bottom 500 and 1dp equal to
                // 3px, p.y 500 gives y 497, while p.y 200 keeps 200.
                mTodayDrawable.setBounds(p.x - mDrawableRadius, y, p.x + mDrawableRadius, mRect.bottom);
                mTodayDrawable.draw(canvas);
                // continue skips the ordinary drawable, so the today bar is not painted over.
                continue;
            }

            mDrawable.setBounds(p.x - mDrawableRadius, y, p.x + mDrawableRadius, mRect.bottom);
            mDrawable.draw(canvas);
        }
    }

    /**
     * Status 2 swaps in the finished drawable for ordinary bars, and any other value reloads the
     * default one. The "今日" case in draw applies only while the status is 1.
     */
    public void setStatus(int status) {
        mStatus = status;
        switch (mStatus) {
            // 已完成
            case 2:
                mDrawable = mView.getResources().getDrawable(R.drawable.shape_chart_bar_finish);
                break;
            default:
                mDrawable = mView.getResources().getDrawable(R.drawable.shape_chart_bar);
                break;
        }
    }

    /**
     * A tap hits when it is within 12dp horizontally and, vertically, either between the bar top
     * and the chart bottom or within touch slop of the top, so short bars stay tappable just above
     * them.
     */
    @Override
    protected boolean isItemSelect(int x, int y, Point p) {
        // 横坐标差值在12dp范围内  && (纵坐标点击在柱子内 || 纵坐标差值在touchSlop范围内)
        return Math.abs(p.x - x) < Util.dipToPixel(mView.getContext(), 12) &&
                (y >= p.y && y <= mRect.bottom || Math.abs(p.y - y) <= mTouchSlop);
    }
}
