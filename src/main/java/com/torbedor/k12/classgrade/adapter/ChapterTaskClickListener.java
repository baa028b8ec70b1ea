/*
 * Sends the chapter held by the clicked row's holder to the adapter's item click listener, read at
 * click time; nothing happens when none is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.viewholder.ChapterItemHolder;

final class ChapterTaskClickListener implements View.OnClickListener {
    private ChapterItemHolder holder;
    private ChapterTaskAdapter adapter;

    ChapterTaskClickListener(ChapterTaskAdapter adapter, ChapterItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener == null) {
            return;
        }
        adapter.itemClickListener.onItemClick(holder.chapter);
    }
}
