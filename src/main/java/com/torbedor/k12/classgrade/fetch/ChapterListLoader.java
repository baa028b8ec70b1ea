/*
 * Requests one page of a study plan's chapter list, network only, and hands the response to a
 * ChapterListHttpListener built with this loader, the load-more flag and the page number. Register
 * a ChapterLoadListener through the setter before loading; the loader itself never calls that
 * listener.
 */
package com.torbedor.k12.classgrade.fetch;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.StuPlanChaptersInfo;
import com.torbedor.k12.classgrade.upload.ApiUrls;

public final class ChapterListLoader {

    ChapterLoadListener listener;

    public final void loadPlanChapters(boolean isLoadMore, String circleId, String taskId, int pageNo,
                                       int pageSize) {

        // Without a circle id no request is made and no listener method is called.
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        String url = String.format(ApiUrls.QUERY_CHAPTER_URL, circleId, taskId, pageNo, pageSize);
        ChapterListHttpListener httpListener = new ChapterListHttpListener(this, isLoadMore, pageNo);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, httpListener, null);
    }

    public final void setOnStuPlanChapterLoadListener(ChapterLoadListener listener) {

        this.listener = listener;
    }

    public interface ChapterLoadListener {


        void onStuPlanChapterLoadSuccess(boolean isLoadMore, int pageNo, StuPlanChaptersInfo planChaptersInfo);


        void onStuPlanChapterLoadFail();
    }
}
