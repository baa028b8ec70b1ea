/*
 * Forwards a tap on one circle row to the adapter's group item listener, passing the circle bound
 * at bind time, and does nothing when no listener is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.CircleBean;

final class CircleClickListener implements View.OnClickListener {
    private GroupHomeAdapter adapter;
    private CircleBean circle;

    CircleClickListener(GroupHomeAdapter adapter, CircleBean circle) {
        this.adapter = adapter;
        this.circle = circle;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onGroupItemClick(circle);
        }
    }
}
