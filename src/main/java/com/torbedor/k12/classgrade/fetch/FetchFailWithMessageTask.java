/*
 * Runnable that carries a failure code and message and passes both to a FetchCallback's
 * onFetchFail when run; with a null callback the run does nothing.
 */
package com.torbedor.k12.classgrade.fetch;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class FetchFailWithMessageTask implements Runnable {

    private FetchCallback callback;
    private int code;
    private String message;

    FetchFailWithMessageTask(FetchCallback callback, int code, String message) {

        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {

        if (callback != null) {
            callback.onFetchFail(code, message);
        }
    }
}
