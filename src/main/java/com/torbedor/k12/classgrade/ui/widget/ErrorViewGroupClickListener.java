/*
 * Attached to EmptyViewGroup2's error text. On click it calls that group's errorClickListener if
 * set, reading it at click time so later registrations apply.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.view.View;

final class ErrorViewGroupClickListener implements View.OnClickListener {

    private EmptyViewGroup2 errorViewGroup;

    ErrorViewGroupClickListener(EmptyViewGroup2 errorViewGroup) {
        this.errorViewGroup = errorViewGroup;
    }

    @Override
    public final void onClick(View v) {
        if (errorViewGroup.errorClickListener != null){
            errorViewGroup.errorClickListener.onErrorViewClick();
        }
    }

}
