/*
 * Extends ImageView with a requestLayout that does nothing, so a new image or size change does not
 * request layout from this view; its size changes only when its parent lays out again.
 */
package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 屏蔽requestLayout
 */
public class FixedImageView extends ImageView {

    public FixedImageView(Context context) {
        super(context);
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        // 不执行requestLayout()
    }
}
