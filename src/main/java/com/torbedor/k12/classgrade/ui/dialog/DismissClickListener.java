/*
 * Click handler that dismisses the OfflinePlanDialog it was built with; that dialog attaches it to
 * its confirm button.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

    DismissClickListener(OfflinePlanDialog offlinePlanDialog) {
        this.dialog = offlinePlanDialog;
    }

    private OfflinePlanDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
