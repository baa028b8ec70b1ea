/*
 * Reacts to footer button events of the exit-class dialog by sending the student to class
 * management through the select-class presenter.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

final class ClassManagerDialogListener implements IDefaultFooterListener {
    private StuSelectClassPresenter presenter;

    ClassManagerDialogListener(StuSelectClassPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(int id, Object obj) {
        // Only event id 11 navigates; any other id does nothing.
        if (id == 11) {
            presenter.gotoStuClassManager();
        }
    }
}
