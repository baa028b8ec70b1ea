/*
 * Base for the chart parts that a host view measures into a rectangle and draws onto its canvas,
 * plus the callbacks for item clicks and scrolling.
 */
package com.torbedor.k12.classgrade.ui.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.torbedor.k12.classgrade.model.bean.DataMap;

/**
 * 报表图形渲染的抽象基类
 */
public abstract class ChartRenderer {
    ChartRenderer(View view) {
        this.view = view;
        // init runs inside this constructor, after view is set but before any subclass field
        // initializers. A subclass field with an explicit initializer is therefore reset after
        // init has assigned it.
        init(view.getContext());
    }

    protected abstract void init(Context context);

    /**
     * 在报表指定区域内进行图形的测量
     *
     * @param rect 报表指定的绘制区域
     */
    public abstract void measure(Rect rect);

    /**
     * 将图形绘制在报表的Canvas中
     *
     * @param canvas 将图形绘制在给定的Canvas中
     */
    public abstract void draw(Canvas canvas);

    View view;

    public interface ItemClickListener {
        void onClickItem(View view, Point point, DataMap dataMap);
    }

    public interface ScrollListener {
        void onScrollChart(int scrollX, int scrollY);
    }
}
