/*
 * Forwards a click to the owning adapter's action listener as a single-add request, passing the
 * adapter itself, and does nothing while no listener is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

final class AddBookSingleClickListener implements View.OnClickListener {
    private CornerBookListAdapter adapter;

    AddBookSingleClickListener(CornerBookListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener == null) {
            return;
        }
        adapter.actionListener.onAddBookSingleClick(adapter);
    }
}
