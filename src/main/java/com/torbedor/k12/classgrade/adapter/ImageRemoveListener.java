/*
 * Deletes one row's image from the adapter's list when its delete button is tapped, and refreshes
 * the adapter, which also tells its data listener.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.util.CommonUtils;

final class ImageRemoveListener implements View.OnClickListener {
    private ImagePickerAdapter owner;
    private int position;

    /**
     * The position is fixed when the row is bound, and getView attaches a new listener each time
     * the row is bound.
     */
    ImageRemoveListener(ImagePickerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Clicks that CommonUtils.inQuickClick flags are ignored, so a double tap cannot remove
        // two entries.
        if (!CommonUtils.inQuickClick()) {
            owner.imgList.remove(position);
            owner.notifyDataSetChanged();
        }
    }
}
