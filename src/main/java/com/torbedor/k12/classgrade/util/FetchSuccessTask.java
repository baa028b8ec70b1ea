/*
 * Runnable that delivers fetched data and its success flag to a FetchCallback on whatever thread
 * runs it, doing nothing when the callback is null.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class FetchSuccessTask implements Runnable {
    private FetchCallback callback;
    private Object data;
    private boolean success;

    FetchSuccessTask(FetchCallback callback, Object data, boolean success) {
        this.callback = callback;
        this.data = data;
        this.success = success;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFetchSuccess(data, success);
        }
    }
}
