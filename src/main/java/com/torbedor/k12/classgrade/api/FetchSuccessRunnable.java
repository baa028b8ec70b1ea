/*
 * Delivers fetched data and its cache flag to a FetchCallback when posted to the UI thread.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class FetchSuccessRunnable implements Runnable {
    private FetchCallback callback;
    private Object data;
    private boolean fromCache;

    FetchSuccessRunnable(FetchCallback callback, Object data, boolean fromCache) {
        this.callback = callback;
        this.data = data;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        // Data may be null. ClassInviteListener, for one, sends null with fromCache false.
        if (callback != null) {
            callback.onFetchSuccess(data, fromCache);
        }
    }
}
