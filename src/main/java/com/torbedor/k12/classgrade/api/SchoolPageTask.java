/*
 * Parses one page of schools for an area and reports it to a SchoolOfAreaCallback, with the
 * refresh, append and page values given when the task was built. On code 0 the total count comes
 * from body.count and the school list from the JSON text in body.msg. Other codes and invalid JSON
 * call onFail with the refresh flag.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SchoolPageTask implements Runnable {
    private Object responseBody;
    private SchoolSelector.SchoolOfAreaCallback callback;
    /**
     * These values are not read from the reply. They are passed back unchanged so the caller can
     * decide whether to replace or extend its list.
     */
    private boolean refresh, append;
    private int page;

    SchoolPageTask(SchoolSelector presenter, Object responseBody, SchoolSelector.SchoolOfAreaCallback callback, boolean refresh, boolean append, int page) {
        this.responseBody = responseBody;
        this.callback = callback;
        this.refresh = refresh;
        this.append = append;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            final JSONObject object = new JSONObject(String.valueOf(responseBody));
            int code = object.optInt("code");
            if (code == 0) {
                JSONObject bodyOb = object.optJSONObject("body");
                // optInt yields 0 when "count" is missing.
                int count = bodyOb.optInt("count");
                String msg = bodyOb.optString("msg");
                // An empty body.msg with code 0 produces no callback.
                if (!TextUtils.isEmpty(msg)) {
                    List<SelectSchoolSchool> list = JSON.parseArray(msg, SelectSchoolSchool.class);
                    callback.onSuccess(count, list, refresh, append, page);
                }
            } else {
                PluginRely.showToast(object.getString("msg"));
                callback.onFail(refresh);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(refresh);
        }
    }
}
