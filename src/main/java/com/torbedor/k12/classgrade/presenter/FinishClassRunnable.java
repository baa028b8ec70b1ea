/*
 * Closes the select-class screen without animation; JoinClassResultRunnable posts it with a 500 ms
 * delay after a successful join.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;

final class FinishClassRunnable implements Runnable {
    private StuSelectClassPresenter presenter;

    FinishClassRunnable(StuSelectClassPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The delay can outlast the view, so a detached presenter skips the finish.
        if (presenter.isViewAttached()) {
            presenter.getView().finishWithoutAnimation();
        }
    }
}
