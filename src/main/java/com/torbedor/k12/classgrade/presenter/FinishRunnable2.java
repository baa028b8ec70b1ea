/*
 * Runnable that, if the presenter's view is still attached, sets the result to RESULT_OK and then
 * finishes the view without an exit animation.
 */
package com.torbedor.k12.classgrade.presenter;

final class FinishRunnable2 implements Runnable {
    private PublishPlanPresenter presenter;

    FinishRunnable2(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().setResult(android.app.Activity.RESULT_OK);
            presenter.getView().finishWithoutAnimation();
        }
    }
}
