/*
 * Draws mNumStars square star bitmaps in a row, starting at the left padding and centred
 * vertically. Stars below the whole part of mRating are drawn lit. The star holding the fractional
 * part is split by clipping into a lit left piece and an empty right piece. The remaining stars
 * are drawn empty. onMeasure sets the view's size and may shrink the star edge, stored in
 * mIconWidth, so the row fits the final width; onDraw depends on that value.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

/**
 * 自定义的ratingBar，支持显示不满一颗的星（如3.5颗星）。
 */
public class IreaderRatingBar extends View {

    public IreaderRatingBar(Context context) {
        this(context, null);
    }

    public IreaderRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IreaderRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Bitmap mBpEmptyStar; // 未选中的
    private Bitmap mBpLightStar; // 选中的
    private float mRating; // 评的星数(1、1.5 、2、2.5等。)
    private int mNumStars = 5; // 共几颗星

    private void init(Context context) {
        // Both bitmaps are fetched from VolleyLoader once, at construction, and reused for every
        // draw.
        mBpLightStar = VolleyLoader.getInstance().get(context, R.drawable.rating_bar_light);
        mBpEmptyStar = VolleyLoader.getInstance().get(context, R.drawable.rating_bar_default);
        mRect = new Rect();
    }

    private Rect mRect;
    private int mIconWidth; // 正方形星星的边长
    private int mItemDistance; // 星星之间的水平距离

    /**
     * 边长14dp
     */
    private int RATING_BAR_WIDTH = Util.dipToPixel(PluginRely.getAppContext(), 14);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // 星星为正方形，先取默认边长
        mIconWidth = RATING_BAR_WIDTH;

        int width;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            // 确定的值，直接使用
            width = widthSpecSize;
        } else {
            // 所有星的宽度 + 星星间的间距 + padding值
            int desiredWidth = mIconWidth * mNumStars + (mNumStars - 1) * mItemDistance + getPaddingLeft() + getPaddingRight();

            width = desiredWidth;
            // 最大不能大于widthSpecSize
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = Math.min(widthSpecSize, desiredWidth);
            }
        }


        int height;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            // 确定的值，直接使用
            height = heightSpecSize;
        } else {
            // Unless the height is exact, it defaults to one star edge, capped by the AT_MOST
            // size.
            height = mIconWidth;
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(heightSpecSize, mIconWidth);
            }
        }
        setMeasuredDimension(width, height);
        // 宽度不够时需要重新计算mIconWidth的大小
        int desiredWidth = mIconWidth * mNumStars + (mNumStars - 1) * mItemDistance + getPaddingLeft() + getPaddingRight();
        if (desiredWidth > width) {
            mIconWidth = (width - getPaddingLeft() - getPaddingRight() - (mNumStars - 1) * mItemDistance) / mNumStars;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 星星在垂直方向居中
        int drawableTop = (getHeight() - mIconWidth) / 2;
        int drawableBottom = (getHeight() + mIconWidth) / 2;
        for (int i = 0; i < mNumStars; i++) {
            int drawableLeft = getPaddingLeft() + (mIconWidth + mItemDistance) * i;
            int drawableRight = drawableLeft + mIconWidth;
            mRect.set(drawableLeft, drawableTop, drawableRight, drawableBottom);
            // For a rating of 3.5, stars 0 to 2 pass i <= 2.5 and are drawn lit. Star 3 passes 3 <
            // 3.5 and is split at half its edge. Star 4 is drawn empty.
            if (i <= mRating - 1.0f) {
                canvas.drawBitmap(mBpLightStar, null, mRect, null);
            } else if (i < mRating) {
                // 小数点部分，即不满足一颗星，画星的部分需要按照小数点的值进行显示
                canvas.save();
                // Both clips share the same float boundary, drawableLeft + (mRating - i) *
                // mIconWidth, so the lit piece and the empty piece meet without a gap or overlap.
                canvas.clipRect(drawableLeft, drawableTop, drawableLeft + (mRating - i) * mIconWidth, drawableBottom);
                canvas.drawBitmap(mBpLightStar, null, mRect, null);
                canvas.restore();
                canvas.save();
                canvas.clipRect(drawableLeft + (mRating - i) * mIconWidth, drawableTop, drawableRight, drawableBottom);
                canvas.drawBitmap(mBpEmptyStar, null, mRect, null);
                canvas.restore();
            } else {
                canvas.drawBitmap(mBpEmptyStar, null, mRect, null);
            }
        }
    }

    /**
     * 设置星的颗数
     */
    public void setNumStars(int numStars) {
        // Zero or negative counts become 0. The layout is requested because the desired width
        // depends on the count.
        mNumStars = numStars <= 0 ? 0 : numStars;
        requestLayout();
    }

    /**
     * 设置评的星数
     */
    public void setRating(float rating) {
        // Negative ratings become 0. There is no upper clamp, so a rating above mNumStars simply
        // draws every star lit.
        mRating = rating < 0 ? 0 : rating;
        invalidate();
    }

}
