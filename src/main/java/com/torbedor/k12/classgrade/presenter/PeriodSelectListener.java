/*
 * Period picker callback that saves the chosen index on the presenter and shows the matching
 * mPlanPeriodArray entry on the view, formatted into a string resource.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ui.dialog.PlanPeriodDialog.ISelectedListener;

final class PeriodSelectListener implements ISelectedListener {
    private PublishPlanPresenter presenter;

    PeriodSelectListener(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSelected(int selectIndex) {
        presenter.mPlanPeriodSelected = selectIndex;
        // selectIndex must be a valid index into mPlanPeriodArray, or this lookup throws.
        presenter.getView().setPlanPeriodRightText(String.format(presenter.getView().getString(R.string.plan_period_right_label),
                presenter.mPlanPeriodArray[presenter.mPlanPeriodSelected]));
    }
}
