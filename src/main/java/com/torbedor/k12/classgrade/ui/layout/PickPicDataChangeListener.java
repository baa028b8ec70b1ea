/*
 * Adapter data-change callback that ignores the reported size and asks the pick-picture layout to
 * refresh its image count through updateImageNum.
 */
package com.torbedor.k12.classgrade.ui.layout;

import com.torbedor.k12.classgrade.adapter.ImagePickerAdapter;

/**
 * 数据监听
 */
final class PickPicDataChangeListener implements ImagePickerAdapter.DataChangeListener {
    private PickPicLayout pickPicLayout;

    PickPicDataChangeListener(PickPicLayout layout) {
        this.pickPicLayout = layout;
    }

    @Override
    public void onDataChange(int size) {
        pickPicLayout.updateImageNum();
    }
}
