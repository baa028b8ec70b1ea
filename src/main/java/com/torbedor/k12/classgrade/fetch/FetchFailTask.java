/*
 * Runnable that reports a failure code with an empty message to a FetchCallback when run, and does
 * nothing if the callback is null.
 */
package com.torbedor.k12.classgrade.fetch;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class FetchFailTask implements Runnable {

    private FetchCallback callback;
    private int code;

    FetchFailTask(FetchCallback callback, int code) {

        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {

        if (callback != null) {
            callback.onFetchFail(code, "");
        }
    }
}
