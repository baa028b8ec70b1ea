/*
 * Maps the HTTP events of the corner-book request from CornerBookLoader.loadCornerBooks onto
 * FetchCallback results via CommonUtils. Event 0 reports failure -10 and events 1 to 4 are
 * ignored; unlike the add and delete listeners, event 5 does not touch the progress dialog.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.GroupBookCornerBody;
import com.torbedor.k12.classgrade.util.CommonUtils;

import org.json.JSONObject;

final class CornerBookListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CornerBookListener(FetchCallback callback) {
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
                    String msg = json.optString("msg", "");
                    if(code == 0) {
                        // The body field's text is parsed again with JSON.parseObject into a
                        // GroupBookCornerBody and passed on with the flag false.
                        GroupBookCornerBody body = JSON.parseObject(json.optString("body"), GroupBookCornerBody.class);
                        CommonUtils.onFetchSuccess(this.callback, body, false);
                    } else {
                        CommonUtils.onFetchFail(this.callback, -30, msg);
                    }
                } catch (Throwable e) {
                    // Malformed JSON in the reply or in its body ends as failure -20.
                    CommonUtils.onFetchFail(this.callback, -20, "");
                }
        }

    }
}
