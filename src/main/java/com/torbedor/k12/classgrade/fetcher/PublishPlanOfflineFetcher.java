/*
 * Sends a reading plan for a class to the server as a form-encoded POST and reports the returned
 * JSON array through a FetcherListener. publishOfflinePlan collects the parameters into a map,
 * converting ints to strings and null or empty optional text to "". It adds the current user name
 * as teacherId and posts the map via PluginRely. The listener is called directly on the thread
 * that delivers the HTTP event, not through runOnUiThread, and failures use the fixed codes 10, 11
 * and 12.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishPlanOfflineFetcher {

    /**
     * 下发计划
     *
     * @param sourceType     阅读计划的类型[1：普通老师 读一本书、2：系列老师]
     * @param bookSourceType sourceType==2时：
     *                       1：系列书的第一本
     *                       0：系列书从第二本开始，往后的所有
     * @param teacherText    老师的评语
     * @param planningCycle  计划时长（单位：天）
     * @param dailyTime      每日阅读时长（单位：分钟）
     * @param fetcherListener  回调接口实现
     */
    public static void publishOfflinePlan(String classId, String taskId, String bookId, int sourceType, int bookSourceType, String teacherText, int planningCycle, int dailyTime,
                                          final FetcherListener<JSONArray> fetcherListener) {

        Map<String, String> postData = new HashMap<>();
        postData.put("kclassId", classId);
        // TextUtils.isEmpty covers both null and "", so these optional values are always sent as
        // strings.
        postData.put("bookId", TextUtils.isEmpty(bookId) ? "" : bookId);
        postData.put("taskId", TextUtils.isEmpty(taskId) ? "" : taskId);
        postData.put("sourceType", String.valueOf(sourceType));
        postData.put("bookSourceType", String.valueOf(bookSourceType));
        // The teacher id comes from the logged-in user name, not from a parameter.
        postData.put("teacherId", PluginRely.getUserName());
        postData.put("planningCycle", String.valueOf(planningCycle));
        postData.put("dailyTime", String.valueOf(dailyTime));
        postData.put("teacherText", TextUtils.isEmpty(teacherText) ? "" : teacherText);

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int what, Object object, Object... objects) {

                switch (what) {
                    // 请求完成
                    case 5:
                        // Hidden before parsing, so the dialog closes even when the reply cannot
                        // be parsed.
                        PluginRely.hideProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(object));
                            final int code = jsonObject.optInt("code");

                            if (code == 0) {

                                // optJSONArray returns null when "body" is missing or not an
                                // array, so a success can deliver null.
                                JSONArray jsonArray = jsonObject.optJSONArray("body");

                                if (fetcherListener != null) {
                                    fetcherListener.onFetchSuccess(jsonArray, false);
                                }
                            } else {

                                if (fetcherListener != null) {
                                    // Any non-zero server code becomes 12 with the server message;
                                    // 11 marks an unparsable reply and 10 a failed request.
                                    fetcherListener.onFetchFail(12, jsonObject.optString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            if (fetcherListener != null) {
                                fetcherListener.onFetchFail(11, "");
                            }
                        }
                        break;
                    // 请求出错
                    case 0:
                        PluginRely.hideProgressDialog();
                        if (fetcherListener != null) {
                            fetcherListener.onFetchFail(10, "");
                        }
                        break;
                }
            }
        };

        // Exceptions while encoding or starting the POST are only printed, and the listener then
        // gets no callback.
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(Url.URL_PUBLISH_PLAN_OFFLINE), netListener, null, STR.getUrledParamStr(postData));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
