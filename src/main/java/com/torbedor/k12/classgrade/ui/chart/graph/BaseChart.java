/*
 * Shared layout and touch logic for the scrollable charts. measure lays out the data from setData
 * as one screen point per labelled entry, spread over slotCount + 1 equal columns; subclasses draw
 * those points and decide hits. Scrolling moves the same Point objects in place, and scrollX
 * tracks the total offset, clamped to [minScrollX, 0]. A re-measure rebuilds the points from
 * scratch and then reapplies scrollX, so the scroll position survives size changes. On touch-up,
 * the first point whose hitTest passes is matched back to its DataMap by text and sent to the
 * click listener.
 */
package com.torbedor.k12.classgrade.ui.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.k12.classgrade.model.bean.DataMap;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseChart extends ChartRenderer {
    /**
     * 表示每个DataMap点的坐标，这里使用的是映射的方法，因为要判断每个点击事件是否命中
     */
    protected LinkedHashMap<String, Point> points = new LinkedHashMap<>();
    protected Rect bounds;

    /**
     * 当前显示的起始的横坐标偏移距离
     */
    private int scrollX = 0;

    /**
     * 底部滑动最小的起始像素偏移
     * minScrollX <= scrollX <= 0
     */
    private int minScrollX;

    /**
     * 报表中分配的一共最多显示的X轴坐标的个数
     */
    private int slotCount = 7;

    private int maxValue;

    private int minValue;

    private int scrollBase;

    private List<DataMap> data;

    private ItemClickListener itemClickListener;

    private ScrollListener scrollListener;

    public BaseChart(View view) {
        super(view);
    }

    @Override
    protected void init(Context context) {
        bounds = new Rect();
    }

    public void setData(int max, int min, List<DataMap> data) {
        maxValue = max;
        minValue = min;

        this.data = data;
    }

    public void setOnClickItemListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void offsetX(int offsetX) {
        if (points == null || points.size() == 0) {
            return;
        }

        // Clamps the move so the total stays in range: with scrollX -250, minScrollX -300 and a
        // request of -100, only -50 is applied.
        if (scrollX + offsetX < minScrollX) { //超出最小可以滚动的右边
            offsetX = minScrollX - scrollX;
        } else if (scrollX + offsetX > 0) {
            offsetX = 0 - scrollX;
        }

        // Zero moves are dropped, so a scroll that changes nothing neither notifies the listener
        // nor redraws the view.
        if (offsetX != 0) {
            shiftPoints(offsetX);
            scrollX += offsetX;
        }
    }

    public void reset() {
        scrollX = 0;
        // Rebuilds the points at their unscrolled positions instead of shifting them back, since
        // scrollX is already zero.
        layoutPoints();
        view.invalidate();
    }

    public boolean isCanScroll() {
        return minScrollX == 0;
    }

    public void offsetToRight() {
        offsetX(minScrollX);
    }

    /**
     * 图形向左边滚动的时候，使点坐标和文本进行偏移
     *
     * @param offsetX 偏移的X坐标
     */
    private void shiftPoints(int offsetX) {
        // Points are changed in place, so any Point reference handed out earlier, such as the one
        // passed to the click listener, moves with the chart.
        for (Point point : points.values()) {
            point.set(point.x + offsetX, point.y);
        }

        if (scrollListener != null) {
            scrollListener.onScrollChart(offsetX, 0);
        }

        view.invalidate();
    }

    /**
     * 根据值域以及画布的大小，测量出每个坐标点所在的位置
     */
    private void layoutPoints() {
        points.clear();

        // Column width: an 800 px area with 7 slots gives 100 px. The n-th kept entry is placed at
        // left + n * 100, which leaves the first column empty.
        int width = bounds.width() / (slotCount + 1);
        int offsetX = 0;

        if (data != null && data.size() > 0) {
            int index = 1;
            for (DataMap map : data) {
                String day = map.text;

                float value = map.res;
                // Entries without text are skipped and do not advance index, so they leave no gap.
                // Entries with the same text share one map key: the later point replaces the
                // earlier one but keeps the first position in order.
                if (TextUtils.isEmpty(day)) {
                    continue;
                }

                Point point = new Point();

                point.x = bounds.left + (index * width);

                // Zero sits on the bottom edge whatever minValue is. Other values map linearly, so
                // maxValue reaches the top and minValue the bottom; for example, top 0, height
                // 400, range 0 to 100 and value 25 give y 300.
                if (map.res == 0) {
                    point.y = bounds.bottom;
                } else {
                    float top = bounds.top;
                    float total = bounds.height();
                    point.y = Math.round(top + (maxValue - value) * total / (maxValue - minValue));
                }

                points.put(day, point);

                offsetX = point.x;
                index++;
            }
        }

        // offsetX now holds the last point's x. If that point fits left of the final column,
        // scrolling is off. Otherwise, with ten points, width 100 and right 800, the last point is
        // at 1000 and minScrollX becomes 700 - 1000 = -300, so a full scroll brings it to x 700.
        if (offsetX <= bounds.right - width) {
            minScrollX = 0;
        } else {
            minScrollX = bounds.right - width - offsetX;
        }

        scrollBase = 0;
    }

    /**
     * 用户抬起手指时调用的点击事件处理函数
     *
     * @param x 用户TouchUp的X坐标
     * @param y 用户TouchUp的Y坐标
     * @return 是否命中了对应上面的某一个点
     */
    public boolean performActionUp(int x, int y) {
        if (itemClickListener == null || points.size() == 0 || data.size() == 0) {
            return false;
        }

        for (String day : points.keySet()) {
            Point point = points.get(day);

            // Iteration follows insertion order, so where hit areas overlap the earliest entry
            // wins. The search stops at the first hit even if no DataMap with that text is found.
            if (hitTest(x, y, point)) {
                DataMap map = null;
                for (DataMap tmp : data) {
                    if (tmp.text != null && tmp.text.equals(day)) {
                        map = tmp;
                        break;
                    }
                }

                if (map != null) {
                    itemClickListener.onClickItem(view, point, map);
                    return true;
                }

                return false;
            }
        }

        return false;
    }

    /**
     * 用户按下时的处理
     *
     * @param x 用户按下的X坐标
     * @param y 用户按下的Y坐标
     * @return 是否命中了对应上面的某一个点
     */
    public boolean performActionDown(int x, int y) {
        return false;
    }

    /**
     * 检查跟当前的点是否命中
     *
     * @param x     用户点击的事件X坐标
     * @param y     用户点击的事件y坐标
     * @param point 动作检测的点的坐标
     * @return 是否命中
     */
    protected abstract boolean hitTest(int x, int y, Point point);

    @Override
    public void measure(Rect rect) {
        bounds.set(rect);
        layoutPoints();
        // layoutPoints starts from unscrolled positions, so the stored offset is applied again;
        // this also notifies the scroll listener and invalidates the view.
        if (scrollX != 0) {
            shiftPoints(scrollX);
        }
    }

    @Override
    public abstract void draw(Canvas canvas);
}
