/*
 * Hands the StuPlaneChapterItem held in the clicked row's holder to the adapter's item click
 * listener, read at click time; with no listener the click is ignored.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.viewholder.ChapterItemHolder;

final class StuPlaneChapterClickListener implements View.OnClickListener {
    private ChapterItemHolder holder;
    private StuPlaneChapterAdapter adapter;

    StuPlaneChapterClickListener(StuPlaneChapterAdapter adapter, ChapterItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener == null) {
            return;
        }
        adapter.itemClickListener.onItemClick(holder.stuPlaneChapter);
    }
}
