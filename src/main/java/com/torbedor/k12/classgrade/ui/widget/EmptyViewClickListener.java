/*
 * Forwards clicks to EmptyView's mListener, reading the field at click time so a listener set
 * later still applies.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.view.View;

final class EmptyViewClickListener implements View.OnClickListener {

    private EmptyView emptyView;

    EmptyViewClickListener(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public final void onClick(View v) {
        if (emptyView.mListener != null) {
            emptyView.mListener.onClick(v);
        }
    }

}
