/*
 * Runs on the UI thread after a failed clock-on request. If the view is still attached, it toasts
 * the server message, or the generic network-error string when that message is empty.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;

final class ClockOnFailRunnable implements Runnable {
    private ClockOnFetchCallback callback;
    private String msg;

    ClockOnFailRunnable(ClockOnFetchCallback callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (callback.presenter.isViewAttached()) {
            if (!TextUtils.isEmpty(msg))
                PluginRely.showToast(msg);
            else
                PluginRely.showToast(R.string.tip_network_error2);
        }
    }
}
