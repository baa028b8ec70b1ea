/*
 * Runnable carrying a plan-finish failure code and message to a FetchCallback; with a null
 * callback, run does nothing.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class PlanFinishFailTask implements Runnable {
    private FetchCallback callback;
    private int code;
    private String message;

    PlanFinishFailTask(FetchCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    final public void run() {
        if (callback != null) {
            callback.onFetchFail(code, message);
        }
    }
}
