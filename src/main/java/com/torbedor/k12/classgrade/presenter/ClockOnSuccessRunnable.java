/*
 * Runs on the UI thread after a successful clock-on. While the view is attached, it toasts
 * success, sets RESULT_OK for the caller and closes the screen.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;

import com.torbedor.iReader.plugin.PluginRely;

final class ClockOnSuccessRunnable implements Runnable {
    private ClockOnFetchCallback callback;

    ClockOnSuccessRunnable(ClockOnFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.presenter.isViewAttached()) {
            PluginRely.showToast("打卡成功");
            callback.presenter.getView().setResult(Activity.RESULT_OK);
            callback.presenter.getView().finish();
        }
    }
}
