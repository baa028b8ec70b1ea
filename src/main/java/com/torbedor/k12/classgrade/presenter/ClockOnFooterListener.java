/*
 * Footer listener that finishes the clock-on presenter's view on event 11, but only while the view
 * is still attached; other events are ignored.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

final class ClockOnFooterListener implements IDefaultFooterListener {

    private StuPaperReadPlanClockOnPresenter presenter;

    ClockOnFooterListener(StuPaperReadPlanClockOnPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public final void onEvent(int what, Object event) {

        switch (what) {
            case 11:
                if (presenter.isViewAttached()) {
                    presenter.getView().finish();
                }
                break;
        }
    }
}
