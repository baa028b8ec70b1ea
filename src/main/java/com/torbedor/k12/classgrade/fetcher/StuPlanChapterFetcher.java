/*
 * Loads one page of chapters for a study plan over the network and reports the result on the UI
 * thread to one registered listener. loadPlanChapters builds the page URL and sends a network-only
 * GET. Its HTTP callback turns a zero response code into a parsed StuPlanChaptersInfo and any
 * other outcome into a failure callback. The listener is read from the shared field when the
 * response arrives, not when the request starts, and with no listener set the results are dropped.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.StuPlanChaptersInfo;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class StuPlanChapterFetcher{

    /**
     * The single receiver for results; while it is null, responses are read but never reported.
     */
    private IOnStuPlanChapterLoadListener mOnStuPlanChapterLoadListener;


    /**
     * isLoadMore and page are echoed back unchanged in the success callback so the caller can
     * match the result to its request.
     */
    public void loadPlanChapters(final boolean isLoadMore, String planId, final int page, int pageSize) {
        // A null or empty planId sends nothing and fires no callback at all.
        if(!TextUtils.isEmpty(planId)){
            // The format arguments fill the URL template in the order plan id, page, page size;
            // for example "p1", 2, 20 put those three values into the template.
            String loadPlanChaptersUrl = String.format(Url.URL_STU_PLANE_CHAPTER_LOAD, planId, page, pageSize);
            PluginRely.IPluginHttpListener momentListener = new PluginRely.IPluginHttpListener() {
                @Override
                public void onHttpEvent(int action, final Object msg, Object... param) {
                    switch (action){
                        // For a network failure, both the dialog hide and the failure callback run
                        // on the UI thread, and only when a listener is registered.
                        case 0://请求失败

                            if(mOnStuPlanChapterLoadListener != null) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PluginRely.hideProgressDialog();
                                        mOnStuPlanChapterLoadListener.onStuPlanChapterLoadFail();
                                    }
                                });
                            }
                            break;
                        case 5://请求完成
                            // This runs directly on the callback thread before parsing, so the
                            // dialog is dismissed whatever the parse outcome.
                            PluginRely.hideProgressDialog();

                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(msg));
                                // optInt yields 0 when "code" is absent, so a response with no
                                // code is treated as success.
                                final int code = jsonObject.optInt("code");
                                if(mOnStuPlanChapterLoadListener != null) {
                                    if (code == 0) {

                                        // A missing body object throws NullPointerException here,
                                        // which the catch below reports as a load failure.
                                        String body = jsonObject.optJSONObject("body").optString("chapterInfo");
                                        // optString returns the chapterInfo value as JSON text,
                                        // which fastjson then maps onto StuPlanChaptersInfo; an
                                        // absent chapterInfo gives empty text.
                                        final StuPlanChaptersInfo stuPlanChaptersInfo = JSON.parseObject(body, StuPlanChaptersInfo.class);

                                        PluginRely.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mOnStuPlanChapterLoadListener.onStuPlanChapterLoadSuccess(isLoadMore, page, stuPlanChaptersInfo);
                                            }
                                        });

                                    } else {
                                        PluginRely.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The server's msg text is shown as a toast before
                                                // the failure callback; an absent msg gives an empty
                                                // string.
                                                String msg = jsonObject.optString("msg");
                                                PluginRely.showToast(msg);

                                                mOnStuPlanChapterLoadListener.onStuPlanChapterLoadFail();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // JSON syntax errors, the missing-body case and fastjson mapping
                                // errors all end here and are reported as a plain failure.
                                if(mOnStuPlanChapterLoadListener != null) {
                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mOnStuPlanChapterLoadListener.onStuPlanChapterLoadFail();
                                        }
                                    });
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };


            // This is a NET_ONLY request with no cache listener; the callback above acts on action
            // 0 (failure) and 5 (completion) and ignores every other action.
            PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), loadPlanChaptersUrl, momentListener, null);
        }
    }

    public void setOnStuPlanChapterLoadListener(IOnStuPlanChapterLoadListener onStuPlanChapterLoadListener) {
        this.mOnStuPlanChapterLoadListener = onStuPlanChapterLoadListener;
    }



    /**
     * Both methods are invoked on the UI thread.
     */
    public interface IOnStuPlanChapterLoadListener{
        public void onStuPlanChapterLoadSuccess(boolean isLoadMore, int page, StuPlanChaptersInfo stuPlanChaptersInfo);
        public void onStuPlanChapterLoadFail();
    }


}
