/*
 * Handles taps on the pick-picture grid. A tap on an item's clear control removes that image and
 * refreshes the grid. Any other tap goes to the layout's pick listener, if one is set.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;
import android.widget.AdapterView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.InserImgAdapter;

/**
 * 图片项点击事件
 */
final class PickPicItemClickListener implements AdapterView.OnItemClickListener {
    private PickPicLayout pickPicLayout;

    PickPicItemClickListener(PickPicLayout layout) {
        this.pickPicLayout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InserImgAdapter.ImgBean item = pickPicLayout.mInsertImgAdapter.getImgList().get(position);
        if (view == pickPicLayout.mImgGrid.getChildAt(position).findViewById(R.id.id_iv_clear)) {
            // Removes the entry by object, not by index, then notifies the adapter so the grid
            // redraws without it.
            pickPicLayout.mInsertImgAdapter.getImgList().remove(item);
            pickPicLayout.mInsertImgAdapter.notifyDataSetChanged();
        } else {
            if (pickPicLayout.mOnPickPickListener != null) {
                //点击图片事件
                if (item.isInsert) {
                    // The insert item opens the picker with the current image paths and mMaxCount.
                    pickPicLayout.mOnPickPickListener.pickPic(pickPicLayout.mInsertImgAdapter.getImgListPath(), pickPicLayout.mMaxCount);
                } else {
                    // An upload state of 3 uploads the local file again. Any other state opens the
                    // detail view at the tapped position.
                    if (item.uploadState == 3) {
                        pickPicLayout.mOnPickPickListener.uploadImg(item.localPath, true);
                    } else {
                        pickPicLayout.mOnPickPickListener.jumpToDetail(pickPicLayout.mInsertImgAdapter.getImgListPath(), position);
                    }
                }

            }
        }
    }
}
