/*
 * Forwards a tap on a content row to the adapter's addressItemListener, if set, passing the item
 * at the position captured when the row was bound; getItem gives null if that position is out of
 * range.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

/**
 * @Description: 选择学校内容列表项的点击事件类
 */

final class SchoolClickListener implements View.OnClickListener {
    private SchoolAdapter schoolAdapter;
    private int position;

    SchoolClickListener(SchoolAdapter schoolAdapter, int position) {
        this.schoolAdapter = schoolAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (schoolAdapter.addressItemListener != null) {
            schoolAdapter.addressItemListener.onAddressItemClick(schoolAdapter.getItem(position));
        }
    }
}
