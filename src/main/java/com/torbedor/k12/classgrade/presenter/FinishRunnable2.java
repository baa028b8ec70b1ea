package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.fragment.PublishPlanFragment;

/**
 * Sets RESULT_OK and closes the page without the exit animation, and does nothing if the view has
 * already detached.
 */
final class FinishRunnable2 implements Runnable {
    private PublishPlanPresenter presenter;

    FinishRunnable2(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.isViewAttached()) {
            ((PublishPlanFragment) presenter.getView()).setResult(android.app.Activity.RESULT_OK);
            ((PublishPlanFragment) presenter.getView()).finishWithoutAnimation();
        }
    }
}
