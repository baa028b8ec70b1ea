/*
 * Footer listener for the unfinished clock-on prompt. Event 11 closes the screen if the view is
 * still attached, and every other event leaves the screen open.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

final class ClockOnDialogListener implements IDefaultFooterListener {
    private ClockOnPresenter presenter;

    ClockOnDialogListener(ClockOnPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(int what, Object msg) {
        switch (what) {
            case 11:
                if (presenter.isViewAttached()) {
                    presenter.getView().finish();
                }
                break;
        }
    }
}
