/*
 * Completes a plan adjustment on the UI thread: with the view attached, it sends ObserverHub event
 * 2 carrying the selected planning cycle and daily time, then finishes the view.
 */
package com.torbedor.k12.classgrade.presenter;

import android.content.Intent;

import com.torbedor.k12.classgrade.util.ObserverHub;

final class ReturnResultRunnable implements Runnable {
    private PublishHttpListener listener;
    ReturnResultRunnable(PublishHttpListener listener) {
        this.listener = listener;
    }
    @Override
    public final void run() {
        if (this.listener.presenter.isViewAttached()) {
            final Intent intent = new Intent();
            // The selected indices must be within their arrays, or this throws.
            intent.putExtra("planningCycle", this.listener.presenter.mPlanPeriodArray[this.listener.presenter.mPlanPeriodSelected]);
            intent.putExtra("dailyTime", this.listener.presenter.mEverydayArray[this.listener.presenter.mEverydaySelected]);
            ObserverHub.getInstance().notifyChange(2, intent);
            this.listener.presenter.getView().finish();
        }
    }
}
