/*
 * Runnable reporting a reading plan failure code, with an empty message, to a FetchCallback; it is
 * skipped when the callback is null.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class ReadPlanFailTask implements Runnable {
    private FetchCallback callback;
    private int code;

    ReadPlanFailTask(FetchCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    final public void run() {
        if (callback != null) {
            callback.onFetchFail(code, "");
        }
    }
}
