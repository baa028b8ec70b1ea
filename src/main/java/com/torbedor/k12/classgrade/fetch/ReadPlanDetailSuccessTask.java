/*
 * Runnable that delivers a fetched read-plan detail to a FetchCallback's onFetchSuccess, always
 * marked as not from cache, and does nothing when the callback is null.
 */
package com.torbedor.k12.classgrade.fetch;

import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;

final class ReadPlanDetailSuccessTask implements Runnable {

    private FetchCallback callback;
    private ReadPlanDetail detail;

    ReadPlanDetailSuccessTask(FetchCallback callback, ReadPlanDetail detail) {

        this.callback = callback;
        this.detail = detail;
    }

    @Override
    public final void run() {

        if (callback != null) {
            callback.onFetchSuccess(detail, false);
        }
    }
}
