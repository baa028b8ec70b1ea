/*
 * Grid for picking pictures that measures to the full height of its content. After each layout
 * pass it writes the number of real images, out of the maximum, into the pick-picture layout's
 * count text.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.content.Context;
import android.widget.GridView;

import com.torbedor.k12.classgrade.adapter.ImagePickerAdapter;

/**
 * 选择图片的GridView，高度随内容展开
 */
final class PickPicGridView extends GridView {
    private PickPicLayout pickPicLayout;

    PickPicGridView(PickPicLayout layout, Context context) {
        super(context);
        this.pickPicLayout = layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in MeasureSpec's size bits. With
        // AT_MOST, the grid takes the height all its rows need instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getAdapter() instanceof ImagePickerAdapter) {
            // For example, 2 real items with mMaxCount 9 give the text 2/9.
            pickPicLayout.mTvImgNumber.setText(((ImagePickerAdapter) getAdapter()).getRealItemCount() + "/"
                    + pickPicLayout.mMaxCount);
        }

    }
}
