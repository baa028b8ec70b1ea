/*
 * Runnable that closes the write-name screen, finishing the view only while the presenter still
 * has one attached.
 */
package com.torbedor.k12.classgrade.presenter;

final class FinishFragmentTask implements Runnable {
    private StuWriteNamePresenter presenter;

    FinishFragmentTask(StuWriteNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().finish();
        }
    }
}
