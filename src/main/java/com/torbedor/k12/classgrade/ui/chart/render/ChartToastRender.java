/*
 * Draws a rounded two-line tooltip beside a tapped point. setToastText stores the strings and the
 * point, measures against the clip rect and makes the tooltip visible. measure centers the box on
 * the point inside the clip edges and places it above the point, or below it when there is no room
 * above. draw paints nothing unless visible, and offsetX shifts the measured box sideways without
 * measuring again.
 */
package com.torbedor.k12.classgrade.ui.chart.render;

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
import com.torbedor.k12.classgrade.util.Util;

/**
 * 图表点击提示框
 */
public class ChartToastRender extends ChartRender {

    private Paint mPaintText;
    private Paint mPaintBg;
    private int mPaddingLR;     // 左右padding
    private int mPaddingTB;     // 上下padding
    private int mWordInterval;  // 两行字之间间距
    private int mPointMargin;   // Toast与点击点之间的间距

    /**
     * Starts as GONE, so nothing is drawn before the first setToastText.
     */
    private int mVisibility = View.GONE;        // 当前view的显示状态
    private String mTextTopLine;
    private String mTextBottomLine;
    private int mLeft, mTop, mRight, mBottom;
    private float mRadiusBg;
    private RectF mRectfBounds;
    private int mBaseLine1;
    private int mBaseLine2;
    /**
     * Equals the point margin, so the box moves below the point when its top would come within
     * 10dp of the clip top.
     */
    private int mMarginTB;                       // 距离图表最上和最下的间距
    private int mMarginLR;                       // 距离图表最左和最右的间距
    private Point mPointClick;

    public ChartToastRender(View view) {
        super(view);
    }

    @Override
    protected void init(Context context) {
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(Util.dipToPixel2(context, 10));
        mPaintText.setColor(context.getResources().getColor(R.color.white));
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setColor(context.getResources().getColor(R.color.color_96000000));
        mPaintBg.setStyle(Paint.Style.FILL);
        mRectfBounds = new RectF();
        mRadiusBg = Util.dipToPixel2(context, 6);

        mPaddingLR = Util.dipToPixel2(context, 8);
        mPaddingTB = Util.dipToPixel2(context, 5);
        mWordInterval = Util.dipToPixel2(context, 3);
        mPointMargin = Util.dipToPixel2(context, 10);
        mMarginTB = mPointMargin;
        mMarginLR = 0;
    }

    /**
     * measure reads mPointClick, so this call must come first. Calling measure on its own
     * beforehand would dereference a null point.
     */
    public void setToastText(String topText, String bottomText, Point point, Rect clipRect) {
        mTextTopLine = topText;
        mTextBottomLine = bottomText;
        mPointClick = point;
        this.measure(clipRect);
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void measure(Rect clipRect) {
        // 文字内容宽
        int leftWidth = measureTextWidth(mTextTopLine);
        int rightWidth = measureTextWidth(mTextBottomLine);
        int contentWidth = Math.max(leftWidth, rightWidth);
        // 文字高
        int wordHeight = Util.measureWordHeight(mPaintText);
        // 加上上下padding即背景的所有信息数据
        int width = mPaddingLR * 2 + contentWidth;
        // Two text lines, the gap between them, and top and bottom padding.
        int height = mPaddingTB * 2 + wordHeight * 2 + mWordInterval;
        // 计算最左边(以点击点居中显示，不能越界)
        mLeft = Math.max(clipRect.left + mMarginLR, mPointClick.x - width / 2);
        // 计算最右边，再判断是否右侧边界
        mRight = mLeft + width;
        // With a clip of 0 to 400 and a width of 100, a tap at x 380 gives left 330 and right 430.
        // That passes the edge, so right becomes 400 and left 300.
        if (mRight > clipRect.right - mMarginLR) {
            mRight = clipRect.right - mMarginLR;
            mLeft = mRight - width;
        }
        // 计算最上边(优先点击点上方，如果不够显示，则显示在点击点下方)
        mTop = mPointClick.y - mPointMargin - height;
        // With 10dp = 30px, a height of 120 and a clip top of 0, a tap at y 50 gives a top of
        // -100, which is too high, so the box moves to a top of 80, below the point.
        if (mTop < clipRect.top + mMarginTB) {
            mTop = mPointClick.y + mPointMargin;
        }
        // 计算最下边
        mBottom = mTop + height;
        // 计算背景
        mRectfBounds.set(mLeft, mTop, mRight, mBottom);
        // Baselines depend only on the box top, so offsetX, which moves the box only sideways, can
        // keep them.
        mBaseLine1 = mTop + mPaddingTB + Util.getWordBaselineY(mPaintText);
        mBaseLine2 = mBaseLine1 + mWordInterval + wordHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 当view显示状态不为VISIBLE时不绘制
        if (mVisibility != View.VISIBLE) return;

        canvas.drawRoundRect(mRectfBounds, mRadiusBg, mRadiusBg, mPaintBg);
        canvas.drawText(mTextTopLine, mLeft + mPaddingLR, mBaseLine1, mPaintText);
        canvas.drawText(mTextBottomLine, mLeft + mPaddingLR, mBaseLine2, mPaintText);
    }

    private int measureTextWidth(String text) {
        // Null or empty text measures as width 0.
        return TextUtils.isEmpty(text) ? 0 : (int) mPaintText.measureText(text);
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        mView.invalidate();
    }

    /**
     * Text follows the box, because draw positions text from mLeft. No edge clamping is applied,
     * and a hidden tooltip is not moved.
     */
    public void offsetX(int offset) {
        if (mVisibility == View.VISIBLE) {
            mLeft += offset;
            mRight += offset;
            mRectfBounds.set(mLeft, mTop, mRight, mBottom);
            mView.invalidate();
        }
    }
}
