/*
 * Runnable that delivers a fetch failure code and message to a FetchCallback on whatever thread
 * runs it, doing nothing when the callback is null.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class FetchFailTask implements Runnable {
    private FetchCallback callback;
    private int code;
    private String message;

    FetchFailTask(FetchCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFetchFail(code, message);
        }
    }
}
