/*
 * Runnable that calls the presenter's stop-read-plan handler when executed, holding only the
 * presenter reference.
 */
package com.torbedor.k12.classgrade.presenter;

final class StopReadPlanTask implements Runnable {

    private TeacherReadPlanPresenter mPresenter;

    StopReadPlanTask(TeacherReadPlanPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void run() {
        mPresenter.onStopReadPlan();
    }

}
