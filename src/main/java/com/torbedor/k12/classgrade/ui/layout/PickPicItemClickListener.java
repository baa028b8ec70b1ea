package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;
import android.widget.AdapterView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.ImagePickerAdapter;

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
        ImagePickerAdapter.ImageItem item = pickPicLayout.adapter.getImgList().get(position);
        // Matches the clear icon of the child at this position. getChildAt indexes only visible
        // children, so this assumes the grid does not scroll, which the expanding measure ensures.
        if (view == pickPicLayout.gridView.getChildAt(position).findViewById(R.id.id_iv_clear)) {
            pickPicLayout.adapter.getImgList().remove(item);
            pickPicLayout.adapter.notifyDataSetChanged();
        } else {
            if (pickPicLayout.listener != null) {
                //点击图片事件
                if (item.isAddButton) {
                    pickPicLayout.listener.pickPic(pickPicLayout.adapter.getImgListPath(), pickPicLayout.maxCount);
                } else {
                    // State 3 retries the upload of this image. Other states open the detail view
                    // at this position.
                    if (item.state == 3) {
                        pickPicLayout.listener.uploadImg(item.path, true);
                    } else {
                        pickPicLayout.listener.jumpToDetail(pickPicLayout.adapter.getImgListPath(), position);
                    }
                }

            }
        }
    }
}
