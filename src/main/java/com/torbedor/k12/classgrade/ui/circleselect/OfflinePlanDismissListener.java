/*
 * Click handler for OfflinePlanDialog's confirm button; it only dismisses the dialog it was given.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.view.View;

final class OfflinePlanDismissListener implements View.OnClickListener {

    private OfflinePlanDialog dialog;

    OfflinePlanDismissListener(OfflinePlanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
