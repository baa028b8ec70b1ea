/*
 * Base for the chart renderers. The constructor stores the view and then calls init, so init can
 * use mView but runs before the subclass's own constructor body and field initializers.
 */
package com.torbedor.k12.classgrade.ui.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.torbedor.k12.classgrade.model.bean.DataMap;

/**
 * 统计图表基类
 */
public abstract class ChartRender {

    View mView;

    ChartRender(View view) {
        this.mView = view;
        init(view.getContext());
    }

    protected abstract void init(Context context);

    public abstract void measure(Rect rect);

    public abstract void draw(Canvas canvas);

    public interface OnClickItemListener {
        void onClickItem(View view, Point point, DataMap dataMap);
    }

    public interface OnScrollListener {
        void onScrollChart(int offsetX, int offsetY);
    }
}
