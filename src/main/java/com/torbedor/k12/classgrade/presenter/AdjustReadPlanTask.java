/*
 * Packages the presenter's adjust-read-plan handler and its payload as a Runnable.
 */
package com.torbedor.k12.classgrade.presenter;

import android.content.Intent;

final class AdjustReadPlanTask implements Runnable {

    private TeacherReadPlanPresenter mPresenter;

    private Object data;

    AdjustReadPlanTask(TeacherReadPlanPresenter presenter, Object data) {
        this.mPresenter = presenter;
        this.data = data;
    }

    @Override
    public void run() {
        // The payload must be an Intent or null; anything else throws ClassCastException here.
        mPresenter.onAdjustReadPlan((Intent) data);
    }
}
