/*
 * Submits a student's check-in for an offline reading plan as a form-encoded POST with the task
 * id, the reading time and an optional comma-joined list of image URLs. The reply goes to the
 * FetcherListener directly from the HTTP callback. Success passes the body array. Failures are
 * told apart by code: 10 for a failure event, 11 for a reply that cannot be parsed, and 12 for a
 * non-zero server code, sent with its msg.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginRely.IPluginHttpListener;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StuClockOnPlanFetcher {


    /**
     * 提交学生离线计划打卡
     */
    public static void clockOnOfflinePlan(String taskId, int readTime, List<String> images, final FetcherListener fetcherListener) {
        Map<String, String> postParams = new HashMap<>();
        // A null or empty taskId is sent as an empty string, so the key is always present.
        postParams.put("taskId", TextUtils.isEmpty(taskId) ? "" : taskId);
        postParams.put("time", String.valueOf(readTime));

        StringBuffer sb = new StringBuffer();
        if (images != null && images.size() > 0) {
            int position = 0;

            // position counts every entry, empty ones included, and a comma follows any non-empty
            // entry that is not last in the list. For [a, "", c], entry 1 gives "a,", entry 2 is
            // skipped and entry 3 gives "a,c".
            for (String url : images) {
                position += 1;
                if (!TextUtils.isEmpty(url)) {
                    sb.append(url);
                    if (position < images.size()) {
                        sb.append(",");
                    }
                }
            }
        }
        String imagesValue = sb.toString();
        // With a null or empty list, or one with only empty entries, no images key is sent.
        if (!TextUtils.isEmpty(imagesValue)) {
            postParams.put("images", sb.toString());
        }


        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int eventType, Object data, Object... args) {
                switch (eventType) {
                    case 0:
                        PluginRely.hideProgressDialog();
                        if (fetcherListener != null) {
                            fetcherListener.onFetchFail(10, "");
                        }
                        break;
                    case 5:
                        PluginRely.hideProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            int code = jsonObject.optInt("code");

                            if (code == 0) {
                                if (fetcherListener != null) {
                                    // optJSONArray yields null when body is absent or not an
                                    // array, and that null is passed on as the result.
                                    fetcherListener.onFetchSuccess(jsonObject.optJSONArray("body"), false);
                                }
                            } else {
                                if (fetcherListener != null) {
                                    fetcherListener.onFetchFail(12, jsonObject.optString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            if (fetcherListener != null) {
                                fetcherListener.onFetchFail(11, "");
                            }
                        }
                        break;
                }
            }
        };
        // A failure while encoding or posting is only printed: the listener is not called and the
        // dialog is not closed on this path.
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(Url.URL_PAPER_READ_PLANE_CLOCK_ON), netListener, null,
                    STR
                            .getUrledParamStr(postParams), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
