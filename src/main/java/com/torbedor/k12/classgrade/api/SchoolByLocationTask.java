/*
 * Parses a schools-near-location response on the calling thread and reports it to a
 * SchoolByLocationCallback. With code 0 the school list is read from the JSON text stored under
 * body.msg. A non-zero code shows the top-level "msg" and reports failure, as does invalid JSON.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SchoolByLocationTask implements Runnable {
    private Object responseBody;
    private SchoolSelector.SchoolByLocationCallback callback;

    SchoolByLocationTask(SchoolSelector presenter, Object responseBody, SchoolSelector.SchoolByLocationCallback callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final JSONObject object = new JSONObject(String.valueOf(responseBody));
            int code = object.optInt("code");
            if (code == 0) {
                JSONObject bodyOb = object.optJSONObject("body");
                // A missing "body" makes bodyOb null, which is reported as a failure.
                if (bodyOb == null) {
                    callback.onSchoolByLocationLoadedFail();
                    return;
                }
                String msg = bodyOb.optString("msg");
                // An empty body.msg with code 0 produces neither success nor failure.
                if (!TextUtils.isEmpty(msg)) {
                    List<SelectSchoolSchool> list = JSON.parseArray(msg, SelectSchoolSchool.class);
                    callback.onSchoolByLocationLoadedSuccess(list);
                }
            } else {
                // If "msg" is absent, getString throws and the catch reports the failure instead,
                // without a toast.
                PluginRely.showToast(object.getString("msg"));
                callback.onSchoolByLocationLoadedFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onSchoolByLocationLoadedFail();
        }
    }
}
