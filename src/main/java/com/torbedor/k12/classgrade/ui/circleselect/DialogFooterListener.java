/*
 * Footer callback for the discard prompt that PublishMessageDialog shows. It dismisses that dialog
 * when the event type is 11 and ignores every other type.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

final class DialogFooterListener implements IDefaultFooterListener {
    private PublishMessageDialog dialog;

    DialogFooterListener(PublishMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onEvent(int type, Object data) {
        switch (type) {
            default:
                break;
            case 11:
                dialog.dismiss();
                break;
        }
    }
}
