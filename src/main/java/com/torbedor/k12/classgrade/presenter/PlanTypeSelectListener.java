package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.ui.selector.OptionSelector.OnSelectedListener;

final class PlanTypeSelectListener implements OnSelectedListener {
    private PublishPlanPresenter presenter;

    PlanTypeSelectListener(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelected(int selectIndex) {
        // The index must be within dailyTimeOptions, or the lookup below throws out of range.
        presenter.dailyTimeIndex = selectIndex;
        presenter.updateEverydayTaskText(presenter.dailyTimeOptions[presenter.dailyTimeIndex]);
    }
}
