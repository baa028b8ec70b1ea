/*
 * Draws a two-line caption in a rounded translucent box next to a chart point. setToastText stores
 * the text and anchor, sizes and places the box within the given rectangle, and makes it visible.
 * draw paints it only while visible, and offsetX slides it sideways so it can follow a scrolled
 * chart. Placement prefers the box centred above the anchor. It shifts sideways to stay within the
 * horizontal limits and flips below the anchor when there is no room on top.
 */
package com.torbedor.k12.classgrade.ui.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

/**
 * 图形绘制的Tooltip，弹出样式的文本
 */
public final class Tooltip extends ChartRenderer {
    private Paint textPaint;
    private Paint bgPaint;

    private Point anchor;
    private String line1;
    private String line2;

    private RectF bounds;
    private int top;
    private int left;
    private int right;
    private int bottom;

    private int baseline1;
    private int baseline2;
    private int offset;

    private float cornerRadius;
    private int horizontalPadding;
    private int verticalPadding;
    private int lineGap;

    private int edgeMargin;
    private int pointerGap;

    /**
     * Starts hidden, so draw paints nothing until setToastText or setVisibility makes it visible.
     */
    private int visibility = View.GONE;

    public Tooltip(View view) {
        super(view);
    }

    @Override
    protected final void init(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(CommonUtils.dipToPixel2(context, 10));
        textPaint.setColor(context.getResources().getColor(R.color.white));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(context.getResources().getColor(R.color.color_96000000));
        bgPaint.setStyle(Paint.Style.FILL);

        bounds = new RectF();

        cornerRadius = CommonUtils.dipToPixel2(context, 6);

        horizontalPadding = CommonUtils.dipToPixel2(context, 8);
        verticalPadding = CommonUtils.dipToPixel2(context, 5);
        lineGap = CommonUtils.dipToPixel2(context, 3);

        pointerGap = CommonUtils.dipToPixel2(context, 10);
        // The same distance separates the box from the anchor and, in measure, sets how close to
        // the top edge the box may go before it flips below.
        edgeMargin = pointerGap;

        offset = 0;
    }

    public final void setToastText(String line1, String line2, Point anchor, Rect bounds) {
        this.line1 = line1;
        this.line2 = line2;
        // measure reads the two lines and the anchor, so they must be assigned before it is
        // called.
        this.anchor = anchor;

        measure(bounds);
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void measure(Rect bounds) {
        int line1Width = measureText(line1);
        int line2Width = measureText(line2);
        int textWidth = Math.max(line1Width, line2Width);
        int textHeight = CommonUtils.measureWordHeight(textPaint);

        // Box size from the text: the widest line plus padding on both sides, by two text lines
        // plus padding above and below plus the gap between the lines.
        int width = textWidth + (horizontalPadding << 1);
        int height = (textHeight << 1) + (verticalPadding << 1) + lineGap;

        // Centres the box on the anchor, then clamps it: anchor x 20 with width 100 and left limit
        // 0 gives left 0 and right 100. If the right side then overflows, the box is pushed back
        // so its right edge sits on the limit.
        left = Math.max(bounds.left, anchor.x - (width / 2));
        right = left + width;

        if (right > bounds.right) {
            right = bounds.right;
            left = right - width;
        }

        // Tries a position pointerGap above the anchor. If that comes within edgeMargin of the
        // top, the box goes pointerGap below the anchor instead, with no check against the bottom.
        top = anchor.y - pointerGap - height;
        if (top < bounds.top + edgeMargin) {
            top = anchor.y + pointerGap;
        }

        bottom = top + height;

        this.bounds.set(left, top, right, bottom);

        baseline1 = top + verticalPadding + CommonUtils.getWordBaselineY(textPaint);
        // The second baseline sits one text height plus the line gap below the first.
        baseline2 = baseline1 + lineGap + textHeight;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (visibility == View.VISIBLE) {
            canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, bgPaint);

            canvas.drawText(line1, left + horizontalPadding,
                    baseline1, textPaint);
            canvas.drawText(line2, left + horizontalPadding,
                    baseline2, textPaint);
        }
    }

    private int measureText(String text) {
        // Null or empty text measures as zero width, so a missing line does not widen the box.
        return TextUtils.isEmpty(text) ? 0 :
                (int) (textPaint.measureText(text));
    }

    public final void setVisibility(int visibility) {
        this.visibility = visibility;
        view.invalidate();
    }

    /**
     * 调整toast浮层的左边距，进行x坐标的偏移
     *
     * @param offsetX 偏移的x坐标
     */
    public final void offsetX(int offsetX) {
        // A hidden tooltip ignores offsets, and the move is not clamped to the limits used in
        // measure.
        if (visibility == View.VISIBLE) {
            left += offsetX;
            right += offsetX;
            bounds.set(left, top, right, bottom);
            view.invalidate();
        }
    }
}
