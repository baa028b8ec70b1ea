/*
 * Runnable that reports a successful read-plan publish back to the presenter when executed; it
 * carries no data of its own.
 */
package com.torbedor.k12.classgrade.presenter;

final class PublishReadPlanSuccessTask implements Runnable {

    private TeacherReadPlanPresenter mPresenter;

    PublishReadPlanSuccessTask(TeacherReadPlanPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void run() {
        mPresenter.onPublishReadPlanSuccess();
    }

}
