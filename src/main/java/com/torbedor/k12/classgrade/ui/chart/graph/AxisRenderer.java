/*
 * Draws the horizontal grid of a chart: a one-line title across the view's top padding, evenly
 * spaced lines inside the chart rectangle, and a value label at the left edge of each line.
 * setData picks a step so that the top line is a multiple of gridCount - 1 that covers the
 * maximum. measure turns that step and the rectangle into label-to-y entries, and draw walks those
 * entries from bottom to top. setData must therefore come before measure, and measure before draw,
 * or the labels show stale or empty values.
 */
package com.torbedor.k12.classgrade.ui.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ui.label.LabelView;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.LinkedHashMap;

public final class AxisRenderer extends ChartRenderer {
    private LabelView titleLabel;

    private Paint gridPaint;
    private Paint labelPaint;

    /**
     * Y轴显示的Grid的个数
     */
    private int gridCount = 6;

    /**
     * 最上方一条Grid线对应的值
     */
    private int topValue;
    private int bottomValue = 0;
    private int step;
    /**
     * Y轴文字的坐标
     */
    private LinkedHashMap<String, Integer> labels = new LinkedHashMap<>();

    /**
     * Copy of the chart rectangle from the last measure; draw uses its left and right as the x
     * range of every grid line.
     */
    private Rect bounds;

    /**
     * 底部第一条Line的线宽
     */
    private int firstLineWidth = 0;

    /**
     * 其余格子Line的线宽
     */
    private int thinLineWidth = 0;

    public AxisRenderer(View view) {
        super(view);
    }

    @Override
    public final void init(Context context) {
        titleLabel = new LabelView(view);
        titleLabel.setMaxLines(1);
        titleLabel.setTextAlign(Paint.Align.LEFT);
        titleLabel.setTextSizeSp(10.0f);
        titleLabel.setTextColor(context.getResources().getColor(R.color.item_h3_text_color));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(context.getResources().getColor(R.color.item_h4_text_color));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(CommonUtils.dipToPixel(context, 10));
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(context.getResources().getColor(R.color.item_h3_text_color));

        bounds = new Rect();

        thinLineWidth = CommonUtils.dipToPixel(PluginRely.getAppContext(), 0.33f);
        firstLineWidth = CommonUtils.dipToPixel2(PluginRely.getAppContext(), 1);
    }

    public final int getTopLineValue() {
        return topValue;
    }

    public final int getBottomLineValue() {
        return bottomValue;
    }

    public final void setData(int minValue, int maxValue) {
        step = 0;
        // Rounds maxValue up to the next multiple of gridCount - 1 and divides. With 6 lines, max
        // 23 gives step (23 + 5 - 3) / 5 = 5 and top 25, and max 20 gives step 4 and top 20. Max 0
        // takes this branch and gives step 1 and top 5, so the axis never has zero range.
        if (maxValue == 0 || maxValue % (gridCount - 1) != 0) {
            step = (maxValue + (gridCount - 1) - maxValue % ((gridCount - 1)))
                    / ((gridCount - 1));
        } else {
            step = maxValue / (gridCount - 1);
        }
        topValue = step * (gridCount - 1);

        // minValue only replaces the text of the bottom label; the other labels stay multiples of
        // step counted from zero.
        bottomValue = minValue;
    }

    public final void setTitle(String title) {
        titleLabel.setText(title);
    }

    @Override
    public final void measure(Rect rect) {
        bounds.set(rect);
        // The title gets a strip as wide as the view and as tall as the view's top padding, above
        // the grid rectangle.
        titleLabel.setBounds(0, 0, view.getMeasuredWidth(), view.getPaddingTop());

        // Spacing between lines: a 500 px tall rectangle with 6 lines gives 100 px, so lines sit
        // at bottom, bottom - 100, up to bottom - 500, the top (less any remainder of the
        // division).
        int height = gridCount == 0 ? 0 : bounds.height() / (gridCount - 1);

        labels.clear();
        for (int i = 0; i < gridCount; i++) {
            int y = bounds.bottom - height * i;

            if (i == 0) {
                // Keys are rebuilt on each measure, so only the current labels remain.
                labels.put(String.valueOf(bottomValue), y);
            } else {
                labels.put(String.valueOf(step * i), y);
            }
        }

        // These are set again here because the explicit = 0 initializers of these two fields run
        // after the base constructor has called init. Those initializers reset the widths that
        // init set to zero.
        thinLineWidth = CommonUtils.dipToPixel(PluginRely.getAppContext(), 0.33f);
        firstLineWidth = CommonUtils.dipToPixel(PluginRely.getAppContext(), 1);
    }

    @Override
    public final void draw(Canvas canvas) {
        titleLabel.draw(canvas);

        int index = 0;
        // Entries come back in insertion order, so index 0 is the bottom line, which gets the
        // thicker stroke.
        for (String label : labels.keySet()) {
            int y = labels.get(label);
            if (index == 0) {
                gridPaint.setStrokeWidth(firstLineWidth);
            } else {
                gridPaint.setStrokeWidth(thinLineWidth);
            }

            canvas.drawLine(bounds.left, y, bounds.right, y, gridPaint);
            // The label starts at x 0 and uses y as its text baseline, so each value sits just
            // above its grid line.
            canvas.drawText(label, 0, y, labelPaint);

            index++;
        }
    }
}
