/*
 * Closes the circle dialog from the title bar; the dismiss then runs DismissSyncListener, which
 * drops unconfirmed toggles.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    private SelectCircleDialog dialog;

    CloseDialogListener(SelectCircleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
