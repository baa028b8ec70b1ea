/*
 * Toggles whether the book under a tapped row is marked for deletion in the adapter's book corner,
 * reports the new state to the action listener if one is set, and redraws that row.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.viewholder.CornerBookHolder;
import com.torbedor.k12.classgrade.model.bean.CornerBook;

final class BookSelectClickListener implements View.OnClickListener {
    private CornerBookListAdapter adapter;
    private CornerBookHolder holder;

    BookSelectClickListener(CornerBookListAdapter adapter, CornerBookHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, so the book matches the row's current place; -1 or
        // any index at or past the book list, such as the add item, is ignored.
        int adapterPos = holder.getAdapterPosition();
        if (adapterPos >= 0 && adapterPos < adapter.bookCorner.books.size()) {
            CornerBook book = adapter.bookCorner.books.get(adapterPos);
            if (adapter.isBookSelected(book)) {
                adapter.bookCorner.selectedBooksToDel.remove(book);
                if (adapter.actionListener != null) {
                    adapter.actionListener.onBookSelect(false, book);
                }
            } else {
                adapter.bookCorner.selectedBooksToDel.add(book);
                if (adapter.actionListener != null) {
                    adapter.actionListener.onBookSelect(true, book);
                }
            }
            // Rebinding makes onBindViewHolder redraw the mark from selectedBooksToDel.
            adapter.notifyItemChanged(adapterPos);
        }
    }
}
