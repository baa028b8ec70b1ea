/*
 * Forwards a click to the owning adapter's action listener as an add-all request, passing the
 * adapter itself, and does nothing while no listener is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

final class AddBookAllClickListener implements View.OnClickListener {
    private CornerBookListAdapter adapter;

    AddBookAllClickListener(CornerBookListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener == null) {
            return;
        }
        adapter.actionListener.onAddBookAllClick(adapter);
    }
}
