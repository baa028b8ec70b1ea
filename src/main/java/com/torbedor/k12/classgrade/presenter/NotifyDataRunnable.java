/*
 * Redraws the picked-photo list by notifying its adapter. ClockOnPresenter posts it only while the
 * view is attached.
 */
package com.torbedor.k12.classgrade.presenter;

final class NotifyDataRunnable implements Runnable {
    private ClockOnPresenter presenter;

    NotifyDataRunnable(ClockOnPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.getView().mPickPickView.adapter.notifyDataSetChanged();
    }
}
