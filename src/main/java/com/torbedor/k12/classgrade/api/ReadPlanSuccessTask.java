/*
 * Runnable delivering a ReadPlanDetail, which may be null, to a FetchCallback as a non-cached
 * success; nothing is done when the callback is null.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;

final class ReadPlanSuccessTask implements Runnable {
    private ReadPlanDetail detail;
    private FetchCallback callback;

    ReadPlanSuccessTask(FetchCallback callback, ReadPlanDetail detail) {
        this.callback = callback;
        this.detail = detail;
    }

    final public void run() {
        if (callback != null) {
            callback.onFetchSuccess(detail,false);
        }
    }
}
