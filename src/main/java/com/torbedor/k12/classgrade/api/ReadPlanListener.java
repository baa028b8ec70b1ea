/*
 * Turns the HTTP events of the reading plan detail request into UI-thread tasks for the caller's
 * callback. A failed request or any exception gives code -1, and a non-zero server code is passed
 * through. Code 0 parses the body with ReadPlanApi.parseData.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;

import org.json.JSONObject;

/**
 * 阅读计划-调取任务内容后的响应
 *
 */
final class ReadPlanListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    ReadPlanListener(FetchCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> void onHttpEvent(int nEventId, Object obj, Object ... args) {
        switch (nEventId) {
            case 0: // 请求失败
                PluginRely.runOnUiThread(new ReadPlanFailTask(callback, -1));
                break;
            case 5: // 收到响应
                try {
                    JSONObject object = new JSONObject(String.valueOf(obj));
                    int code = object.optInt("code");
                    // A response without code reads as 0 and takes the success path.
                    if (code == 0) {
                        JSONObject body = object.optJSONObject("body");
                        // detail is null when the body is missing or does not map, yet it is still
                        // delivered as a success.
                        ReadPlanDetail detail = ReadPlanApi.parseData(body);

                        PluginRely.runOnUiThread(new ReadPlanSuccessTask(callback, detail));
                    } else {
                        PluginRely.runOnUiThread(new ReadPlanFailTask(callback, code));
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    PluginRely.runOnUiThread(new ReadPlanFailTask(callback, -1));
                }
                break;
        }
    }

}
