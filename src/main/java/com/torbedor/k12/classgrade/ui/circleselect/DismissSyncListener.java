/*
 * On every dismiss, copies each circle's committed flag back into its temporary one. Toggles not
 * confirmed with OK are thus discarded, and the next display starts from the last confirmed
 * choice.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.content.DialogInterface;

import com.torbedor.k12.classgrade.model.bean.CircleBean;

final class DismissSyncListener implements DialogInterface.OnDismissListener {
    private SelectCircleDialog dialog;

    DismissSyncListener(SelectCircleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 还原选择的值
        if (this.dialog.circles != null) {
            for (CircleBean bean : this.dialog.circles) {
                bean.mIsSelectedTemp = bean.mIsSelected;
            }
        }
    }
}
