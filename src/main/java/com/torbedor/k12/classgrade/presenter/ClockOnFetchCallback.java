/*
 * Moves the clock-on result onto the UI thread. Success and failure each post a runnable that
 * reaches the presenter through this callback, which is why the presenter field is
 * package-visible.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;

final class ClockOnFetchCallback implements FetchCallback {
    final ClockOnPresenter presenter;

    ClockOnFetchCallback(ClockOnPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(Object result, boolean isCache) {
        PluginRely.runOnUiThread(new ClockOnSuccessRunnable(this));
    }

    @Override
    public final void onFetchFail(int resultCode, String msg) {
        PluginRely.runOnUiThread(new ClockOnFailRunnable(this, msg));
    }
}
