/*
 * Delayed task that closes the bind screen without an exit animation, and skips this if the view
 * was detached during the delay.
 */
package com.torbedor.k12.classgrade.presenter;

final class BindFinishRunnable implements Runnable {
    private BindStudentCodePresenter presenter;

    BindFinishRunnable(BindStudentCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.isViewAttached())
            presenter.getView().finishWithoutAnimation();
    }
}
