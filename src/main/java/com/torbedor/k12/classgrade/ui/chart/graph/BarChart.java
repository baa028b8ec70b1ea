/*
 * Bar version of the scrollable chart. The base class supplies one point per day, and each point
 * is drawn as a rectangle 20 dp wide, from the point's y down to the bottom of the chart area,
 * with the day text centred beneath it. setStatus picks the fill drawable, and status 1 also gives
 * the today bar its own drawable. On touch-up, hitTest checks the tap against the bar's column.
 */
package com.torbedor.k12.classgrade.ui.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class BarChart extends BaseChart {
    private Paint paint;
    private Drawable barDrawable;
    private Drawable todayBarDrawable;
    /**
     * 柱状图图形，也就是矩形的宽度的一半
     */
    private int barHalfWidth;

    /**
     * 班级的状态，不同状态下要用不同的覆盖色
     */
    private int status;

    /**
     * 触摸事件的最小移动距离阈值
     */
    private int touchSlop;

    public BarChart(View view) {
        super(view);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CommonUtils.dipToPixel(context, 10));
        paint.setColor(context.getResources().getColor(R.color.item_h3_text_color));

        barHalfWidth = CommonUtils.dipToPixel(context, 10);
        barDrawable = context.getResources().getDrawable(R.drawable.shape_chart_bar);
        todayBarDrawable = context.getResources().getDrawable(R.drawable.shape_chart_bar_today);

        ViewConfiguration conf = ViewConfiguration.get(context);
        // Used in hitTest as vertical tolerance above the bar top, so short bars stay tappable.
        touchSlop = conf.getScaledTouchSlop();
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

        for (String day : points.keySet()) {
            Point point = points.get(day);
            // The day text baseline sits 15 dp below the chart area, in the margin under the bars.
            int baseline = bounds.bottom + CommonUtils.dipToPixel(view.getContext(), 15);

            canvas.drawText(day, point.x, baseline, paint);

            int top = point.y;
            //高度过小的时候，保留一个最小的高度，防止不可见
            if (bounds.bottom - point.y < CommonUtils.dipToPixel(view.getContext(), 1)) {
                // A zero value lands exactly on bounds.bottom in layoutPoints, so without this
                // clamp its bar would have no height.
                top = bounds.bottom - CommonUtils.dipToPixel(view.getContext(), 1);
            }

            // Only status 1 uses the separate today drawable, and only for the day whose text is
            // exactly 今日; with any other status that day uses the normal drawable.
            if (status == 1 && day.equals("今日")) {
                todayBarDrawable.setBounds(point.x - barHalfWidth, top, point.x +
                        barHalfWidth, bounds.bottom);
                todayBarDrawable.draw(canvas);
            } else {
                barDrawable.setBounds(point.x - barHalfWidth, top, point.x +
                        barHalfWidth, bounds.bottom);
                barDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected final boolean hitTest(int x, int y, Point point) {
        //添加X需要满足的误差范围，这个数值决定了用户点击多远的地方就不能统计出数据了
        boolean xHit = Math.abs(point.x - x) < CommonUtils.dipToPixel(view.getContext(), 12);

        // A tap counts vertically if it falls anywhere inside the bar, from its top down to the
        // chart bottom, or within touch slop of the top. Taps just above a short bar therefore
        // still hit.
        boolean yHit = y >= point.y && y <= bounds.bottom
                || Math.abs(point.y - y) <= touchSlop;
        return xHit && yHit;
    }

    /**
     * 设置班级的状态
     *
     * @param status 班级的状态
     */
    public final void setStatus(int status) {
        this.status = status;
        // Status 2 swaps in the finished-class drawable, and every other status restores the
        // default one. Nothing is invalidated here, so the change appears on the next draw.
        switch (status) {
            case 2:
                barDrawable = view.getResources().getDrawable(R.drawable.shape_chart_bar_finish);
                break;
            default:
                barDrawable = view.getResources().getDrawable(R.drawable.shape_chart_bar);
                break;
        }
    }
}
