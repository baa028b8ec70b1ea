/*
 * Runnable handing plan-finish count data to a FetchCallback as a non-cached success; nothing
 * happens if the callback is null.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

final class PlanFinishSuccessTask implements Runnable {
    private PlanFinishCountData planData;
    private FetchCallback callback;

    PlanFinishSuccessTask(FetchCallback callback, PlanFinishCountData planData) {
        this.callback = callback;
        this.planData = planData;
    }

    final public void run() {
        if (callback != null) {
            callback.onFetchSuccess(planData,false);
        }
    }
}
