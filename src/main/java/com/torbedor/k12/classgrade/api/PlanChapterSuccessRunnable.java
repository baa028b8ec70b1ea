/*
 * Delivers parsed chapter info to the loader's listener on the UI thread, along with the refresh
 * flag and page number of the original request.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.model.bean.StuPlanChaptersInfo;

final class PlanChapterSuccessRunnable implements Runnable {
    private PlanChapterResponseListener owner;
    private StuPlanChaptersInfo chaptersInfo;

    PlanChapterSuccessRunnable(PlanChapterResponseListener owner, StuPlanChaptersInfo chaptersInfo) {
        this.owner = owner;
        this.chaptersInfo = chaptersInfo;
    }

    @Override
    public void run() {
        owner.owner.listener.onStuPlanChapterLoadSuccess(owner.refresh, owner.page, chaptersInfo);
    }
}
