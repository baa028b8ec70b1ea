/*
 * Picker callback that records the selected index in mEverydaySelected and passes the matching
 * mEverydayArray entry to the presenter's setEverydayRightText.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.ui.dialog.PlanPeriodDialog.ISelectedListener;

final class PlanTypeSelectListener implements ISelectedListener {
    private PublishPlanPresenter presenter;

    PlanTypeSelectListener(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelected(int selectIndex) {
        presenter.mEverydaySelected = selectIndex;
        presenter.setEverydayRightText(presenter.mEverydayArray[presenter.mEverydaySelected]);
    }
}
