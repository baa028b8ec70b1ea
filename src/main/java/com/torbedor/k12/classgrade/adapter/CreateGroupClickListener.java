/*
 * Sends a tap on the create-group row to the adapter's listener, reading it at tap time and
 * skipping the call when none is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

final class CreateGroupClickListener implements View.OnClickListener {
    private GroupHomeAdapter adapter;

    CreateGroupClickListener(GroupHomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onCreateGroupItemClick();
        }
    }
}
