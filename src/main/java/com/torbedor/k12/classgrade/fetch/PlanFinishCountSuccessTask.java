/*
 * Runnable that holds finish-count data and hands it to a FetchCallback's onFetchSuccess, always
 * flagged as non-cache data; it skips the call when the callback is null.
 */
package com.torbedor.k12.classgrade.fetch;

import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

final class PlanFinishCountSuccessTask implements Runnable {

    private PlanFinishCountData data;
    private FetchCallback callback;

    PlanFinishCountSuccessTask(FetchCallback callback, PlanFinishCountData data) {

        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {

        if (callback != null) {
            callback.onFetchSuccess(data, false);
        }
    }
}
