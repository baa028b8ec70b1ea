/*
 * Passes the book at a position fixed when the listener was created to the adapter's book click
 * listener; the position is not re-read when clicked.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

final class CornerBookClickListener implements View.OnClickListener {
    private CornerBookAdapter adapter;
    private int position;

    CornerBookClickListener(CornerBookAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.bookClickListener == null) {
            return;
        }
        adapter.bookClickListener.onBookClickListener(adapter.books.get(position));
    }
}
