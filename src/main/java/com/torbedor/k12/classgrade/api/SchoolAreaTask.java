/*
 * Parses a school-area response on the calling thread and reports it to an AreaCallback, echoing
 * the refresh flag. On code 0 the "body" text is parsed by fastjson into SelectSchoolArea items.
 * Other codes show "msg" and call onFail.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SchoolAreaTask implements Runnable {
    private SchoolSelector.AreaCallback callback;
    private boolean refresh;
    private Object responseBody;

    SchoolAreaTask(SchoolSelector presenter, Object responseBody, SchoolSelector.AreaCallback callback, boolean refresh) {
        this.responseBody = responseBody;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        try {
            final JSONObject object = new JSONObject(String.valueOf(responseBody));
            int code = object.optInt("code");
            if (code == 0) {
                String bodyOb = object.optString("body");
                // An empty or missing body with code 0 produces no callback at all.
                if (!TextUtils.isEmpty(bodyOb)) {
                    List<SelectSchoolArea> list = JSON.parseArray(bodyOb, SelectSchoolArea.class);
                    callback.onSuccess(list, refresh);
                }
            } else {
                // getString throws when "msg" is absent. The catch below then calls onFail without
                // a toast.
                PluginRely.showToast(object.getString("msg"));
                callback.onFail(refresh);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(refresh);
        }
    }
}
