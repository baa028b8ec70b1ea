/*
 * Delivers a failure code and message to a FetchCallback when posted to the UI thread.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class FetchFailRunnable implements Runnable {
    private FetchCallback callback;
    private int code;
    private String message;

    FetchFailRunnable(FetchCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // A null callback turns the result into a no-op, so senders need not check it themselves.
        if (callback != null) {
            callback.onFetchFail(code, message);
        }
    }
}
