/*
 * Requests one page of a plan's chapters and reports the parsed result through a
 * PlanChapterLoadListener. The reply is handled by PlanChapterResponseListener, which reads the
 * listener field when each event arrives. Set the listener before calling loadPlanChapters, or the
 * results are dropped.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.StuPlanChaptersInfo;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

public final class PlanChapterLoader {
    PlanChapterLoadListener listener;

    /**
     * 获取计划大章节
     */
    public void loadPlanChapters(boolean refresh, String taskType, String taskId, int pageNum, int perPage) {
        // An empty task type sends no request and triggers no callback.
        if (TextUtils.isEmpty(taskType)) {
            return;
        }
        // Values fill queryChapterUrl's placeholders in the order taskType, taskId, pageNum,
        // perPage.
        String url = String.format(ClassGradeApiUrls.queryChapterUrl, taskType, taskId, pageNum, perPage);
        // refresh and pageNum travel with the listener so the success callback can say which page
        // it answers.
        PlanChapterResponseListener listener = new PlanChapterResponseListener(this, refresh, pageNum);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url,
                listener, null);
    }

    public void setOnStuPlanChapterLoadListener(PlanChapterLoadListener listener) {
        this.listener = listener;
    }

    public interface PlanChapterLoadListener {

        void onStuPlanChapterLoadFail();

        void onStuPlanChapterLoadSuccess(boolean refresh, int page, StuPlanChaptersInfo chaptersInfo);
    }
}
