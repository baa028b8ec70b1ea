/*
 * Routes a row click to the bound view holder's onItemTapped; the adapter argument is accepted but
 * not kept.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

final class ChapterTapListener implements View.OnClickListener {
    private ChapterSelectAdapter.ChapterViewHolder holder;

    ChapterTapListener(ChapterSelectAdapter adapter, ChapterSelectAdapter.ChapterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View presenter) {
        holder.onItemTapped();
    }
}
