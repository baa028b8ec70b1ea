/*
 * Forwards a tap on a corner book row to the adapter's listener with the book captured at bind
 * time, and ignores the tap when no listener is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.CornerBook;

final class CornerBookClickListener2 implements View.OnClickListener {
    private CornerBookAdapter2 adapter;
    private CornerBook book;

    CornerBookClickListener2(CornerBookAdapter2 adapter, CornerBook book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onGroupCornerBookItemClick(book);
        }
    }
}
