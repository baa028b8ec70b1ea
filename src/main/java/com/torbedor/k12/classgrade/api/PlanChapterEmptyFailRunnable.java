/*
 * Reports a chapter-load failure to the loader's listener on the UI thread when the reply was not
 * valid JSON.
 */
package com.torbedor.k12.classgrade.api;

final class PlanChapterEmptyFailRunnable implements Runnable {
    private PlanChapterResponseListener owner;

    PlanChapterEmptyFailRunnable(PlanChapterResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onStuPlanChapterLoadFail();
    }
}
