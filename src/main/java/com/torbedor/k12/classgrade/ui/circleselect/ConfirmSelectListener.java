/*
 * Handles the OK button of SelectCircleDialog. It commits each circle's temporary choice, joins
 * the chosen names and ids, reports them to the dialog's listener and dismisses the dialog.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.CircleBean;

final class ConfirmSelectListener implements View.OnClickListener {
    private SelectCircleDialog dialog;

    ConfirmSelectListener(SelectCircleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.circles != null && dialog.selectListener != null) {
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            // Checked circles become committed and unchecked ones are cleared, so the copy made on
            // dismiss leaves them unchanged.
            for (CircleBean bean : dialog.circles) {
                if (bean.mIsSelectedTemp) {
                    names.append(bean.circleName).append("、");
                    ids.append(bean.circleId).append(",");
                    bean.mIsSelected = true;
                } else {
                    bean.mIsSelected = false;
                }
            }
            // Drops the trailing separator: circles A(1) and B(2) give "A、B" and "1,2"; with none
            // checked both strings are empty.
            if (names.length() > 0) {
                names.deleteCharAt(names.length() - 1);
            }
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }

            dialog.selectListener.onSelected(names.toString(), ids.toString());
        }
        // The dialog is dismissed even when no list or listener is set.
        dialog.dismiss();
    }
}
