/*
 * LinearLayout whose size follows a width-to-height ratio: it takes the width it is offered and
 * forces the height to width * h / w. Both become EXACTLY specs for the normal LinearLayout
 * measuring. The ratio starts at 1:1, so the layout is square until setWH is called.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按给定宽高比定高的LinearLayout：宽度取父布局给的宽度，高度 = 宽度 * h / w
 */
public class SizedLinearLayout extends LinearLayout {
    private int mWidth = 1;
    private int mHeight = 1;

    public SizedLinearLayout(Context context) {
        super(context);
    }

    public SizedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWH(int w, int h) {
        // Non-positive values are ignored, so mWidth never becomes 0 and the division in onMeasure
        // cannot fail.
        if (w > 0 && h > 0) {
            mWidth = w;
            mHeight = h;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division rounds down: with setWH(16, 9) and width 320 the height is 180, and
        // with width 321 it is 180 as well.
        int h = w * mHeight / mWidth;
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
