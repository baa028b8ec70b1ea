/*
 * ImageView that scales its drawable uniformly with an image matrix so the drawable's width fills
 * the view's width. Height uses the same factor from the top-left corner, so a tall image is cut
 * off at the bottom.
 */
package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoScaleMatrixImageView extends ImageView {

    public AutoScaleMatrixImageView(Context context) {
        super(context);
        init();
    }

    public AutoScaleMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScaleMatrixImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed only when the width changes; a change in height alone, or a missing drawable,
        // keeps the previous matrix.
        if (w != oldw && getDrawable() != null) {
            final Matrix matrix = new Matrix();
            final float scale;
            final int dWidth = getDrawable().getIntrinsicWidth();
            final int vWidth = w;
            // For example, a 500 px wide drawable in a 1000 px view gives a scale of 2.
            scale = vWidth / (float) dWidth;
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
    }

    private void init() {
        // setImageMatrix only affects drawing with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

}
