/*
 * Draws a book cover whose height follows its width at a fixed ratio, 456:190 by default or as set
 * through setWH. onMeasure ignores the height spec and derives the height from the measured width.
 * onDraw uses MultiShapeView's drawing while animation is on. When animation is off it draws only
 * the cover bitmap. Pressing tints both the bitmap paint and the background paint with one color
 * filter.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.torbedor.k12.classgrade.R;

public final class BookView2 extends MultiShapeView {

    private int baseWidth;

    private int baseHeight;

    private boolean needAnimation = true;

    public BookView2(Context context) {
        this(context, null);
    }

    public BookView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    private void initSize() {
        this.baseWidth  = 456;
        this.baseHeight = 190;
    }

    /**
     * A zero in either argument restores the 456:190 default, so baseWidth is never zero when
     * onMeasure divides by it; requestLayout makes the new ratio apply on the next measure pass.
     */
    public final void setWH(int w, int h) {
        if (w != 0 && h != 0) {
            this.baseWidth  = w;
            this.baseHeight = h;
        } else {
            initSize();
        }
        requestLayout();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // With animation off, only the cover bitmap is drawn, stretched into mRcBitmap. Shapes and
        // effects from the parent class are skipped.
        if (needAnimation) {
            super.onDraw(canvas);
        } else {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, mRcBitmap, null);
            }
        }
    }

    public final void setNeedAnimation(boolean need) {
        this.needAnimation = need;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision in integer math; with the default ratio a
        // width of 912 gives 912 * 190 / 456 = 380.
        int h = w * baseHeight / baseWidth;
        setMeasuredDimension(w, h);
    }

    @Override
    public final void resetCover() {
        // With mBitmap cleared, onDraw with animation off draws nothing until a new cover bitmap
        // is set.
        mBitmap = null;
        invalidate();
        super.resetCover();
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            // SRC_ATOP only tints pixels that are already drawn, so transparent areas stay clear;
            // the same filter goes to both paints and both are cleared again on release.
            ColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP);
            mBitmapPaint.setColorFilter(filter);
            mBgPaint.setColorFilter(filter);
        } else {
            mBitmapPaint.setColorFilter(null);
            mBgPaint.setColorFilter(null);
        }
        invalidate();
    }

    public final Bitmap getBitmap(){
        return mBitmap;
    }
}
