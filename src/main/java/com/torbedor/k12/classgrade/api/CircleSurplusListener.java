/*
 * Turns the HTTP events of the surplus request from GroupHomeLoader.loadCircleSurplus into a
 * FetchCallback result: failure -10 on event 0, and on event 5 either the surplus integer, failure
 * -30 with the server msg, or failure -20 when parsing throws.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.util.CommonUtils;

import org.json.JSONObject;

final class CircleSurplusListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CircleSurplusListener(FetchCallback callback) {
        this.callback = callback;
    }

    public final <T> void onHttpEvent(int event, Object data, Object... args) {
        switch(event) {
            case 0:
                CommonUtils.onFetchFail(this.callback, -10, "");
                break;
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
                    // With no callback the parsed reply is dropped, though a parse error still
                    // goes to CommonUtils.onFetchFail with the null callback.
                    if(this.callback != null) {
                        if(code == 0) {
                            // For {"code":0,"body":{"surplus":3}} the callback gets 3 boxed as an
                            // Integer; a missing body makes optJSONObject return null, and the
                            // resulting exception becomes failure -20.
                            int surplus = json.optJSONObject("body").optInt("surplus");
                            CommonUtils.onFetchSuccess(this.callback, surplus, false);
                        } else {
                            CommonUtils.onFetchFail(this.callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    CommonUtils.onFetchFail(this.callback, -20, "");
                }
        }

    }
}
