/*
 * Relays each data-change callback from the image adapter to the owning layout, which refreshes
 * its image count.
 */
package com.torbedor.k12.classgrade.ui.layout;

import com.torbedor.k12.classgrade.adapter.InserImgAdapter;

final class PickPicDataListener implements InserImgAdapter.OnDataChangedListener {

    private PickPicLayout owner;

    PickPicDataListener(PickPicLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onDataChange(int dataChange) {
        // The dataChange value is ignored, so every change triggers the same refresh.
        owner.updateImageNum();
    }

}
