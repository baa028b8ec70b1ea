/*
 * Reports a chapter-load failure on the UI thread after showing the server's "msg" as a toast.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

import org.json.JSONObject;

final class PlanChapterFailRunnable implements Runnable {
    private PlanChapterResponseListener owner;
    private JSONObject response;

    PlanChapterFailRunnable(PlanChapterResponseListener owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        PluginRely.showToast(response.optString("msg"));
        // The listener is read from the loader at run time, not when the runnable was created.
        owner.owner.listener.onStuPlanChapterLoadFail();
    }
}
