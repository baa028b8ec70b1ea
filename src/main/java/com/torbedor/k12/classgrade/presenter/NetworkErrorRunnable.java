/*
 * Reports a failed publish fetch on the UI thread: with the view still attached, it hides the
 * progress dialog and toasts the failure message or a built-in network-error string.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;

final class NetworkErrorRunnable implements Runnable {
    private PublishFetchCallback callback;
    private String errorMessage;
    NetworkErrorRunnable(PublishFetchCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (this.callback.presenter.isViewAttached()) {
            PluginRely.hideProgressDialog();
            // TextUtils.isEmpty treats null and "" alike, so both pick the fallback string.
            if (TextUtils.isEmpty(this.errorMessage)) {
                PluginRely.showToast(R.string.tip_network_error2);
            }
            else {
                PluginRely.showToast(errorMessage);
            }
        }
    }
}
