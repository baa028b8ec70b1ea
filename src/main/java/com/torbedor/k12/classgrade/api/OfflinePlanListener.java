/*
 * Maps the offline plan POST's HTTP events to a FetchCallback, called directly on the thread that
 * delivers the event. Both the failure and the response events hide the progress dialog first.
 * Failures use code 10 for a failed request, 11 for an unreadable response, and 12 for a non-zero
 * server code with its msg. Other event ids are ignored.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;

import org.json.JSONObject;

/**
 * 线下计划请求回调
 *
 * @包名 com.torbedor.k12.classgrade.api
 */
final class OfflinePlanListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    OfflinePlanListener(FetchCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> void onHttpEvent(int nEventId, Object obj, Object... var3) {
        switch (nEventId) {
            case 0: // 请求失败
                PluginRely.hideProgressDialog();
                if (callback != null) {
                    callback.onFetchFail(10, "");
                }
                break;
            case 5: // 收到响应
                PluginRely.hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(String.valueOf(obj));
                    int code = object.optInt("code");
                    // A response without code reads as 0 and counts as success; the body array
                    // passed on may then be null. The success is flagged as not cached.
                    if (code == 0) {
                        if (callback != null) {
                            callback.onFetchSuccess(object.optJSONArray("body"),false);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFetchFail(12,object.optString("msg"));
                        }
                    }
                } catch (Throwable t) {
                    // Any throwable while parsing, including one thrown by the callback itself,
                    // ends here as code 11.
                    if (callback != null) {
                        callback.onFetchFail(11,"");
                    }
                }
                break;
            default:
                break;
        }
    }

}
