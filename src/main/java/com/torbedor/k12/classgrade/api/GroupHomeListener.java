/*
 * Maps the HTTP events of the group-list request from GroupHomeLoader.loadGroupList onto
 * FetchCallback results via CommonUtils: failure -10 on event 0, a GroupHomeBody parsed from the
 * body field on code 0, failure -30 with the server msg otherwise, and failure -20 after logging
 * when parsing throws. The progress dialog is not touched.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.GroupHomeBody;
import com.torbedor.k12.classgrade.util.CommonUtils;

import org.json.JSONObject;

final class GroupHomeListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    GroupHomeListener(FetchCallback callback) {
        this.callback = callback;
    }

    public final <T> void onHttpEvent(int event, Object data, Object... args) {
        switch(event) {
            case 0:
                CommonUtils.onFetchFail(this.callback, -10, "");
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
            case 5:
                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    int code = json.optInt("code");
                    if(code == 0) {
                        GroupHomeBody body = JSON.parseObject(json.optString("body"), GroupHomeBody.class);
                        CommonUtils.onFetchSuccess(this.callback, body, false);
                    } else {
                        // msg is read only for failures; optString without a default still yields
                        // an empty string when the key is absent.
                        String msg = json.optString("msg");
                        CommonUtils.onFetchFail(this.callback, -30, msg);
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                    CommonUtils.onFetchFail(this.callback, -20, "");
                }
        }

    }
}
