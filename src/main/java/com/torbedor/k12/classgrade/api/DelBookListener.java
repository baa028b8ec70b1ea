/*
 * Maps the HTTP events of the batch-delete request from CornerBookLoader.delBookFromCorner onto
 * FetchCallback results via CommonUtils: failure -10 on event 0, and on event 5 success with a
 * null payload, failure -30 with the server msg, or failure -20 when the reply is not valid JSON.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.util.CommonUtils;

import org.json.JSONObject;

final class DelBookListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    DelBookListener(FetchCallback callback) {
        this.callback = callback;
    }

    public final <T> void onHttpEvent(int event, Object data, Object... args) {
        switch(event) {
            case 0:
                // Event 0 hides the progress dialog before reporting the failure.
                PluginRely.hideProgressDialog();
                CommonUtils.onFetchFail(this.callback, -10, "");
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
            case 5:
                // Hiding the dialog before parsing closes it on every event-5 outcome, including a
                // parse failure.
                PluginRely.hideProgressDialog();

                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    int code = json.optInt("code");
                    // An absent msg gives an empty string, so the -30 report never carries null
                    // text.
                    String msg = json.optString("msg", "");
                    if(code == 0) {
                        CommonUtils.onFetchSuccess(this.callback, (Object)null, false);
                    } else {
                        CommonUtils.onFetchFail(this.callback, -30, msg);
                    }
                } catch (Throwable e) {
                    CommonUtils.onFetchFail(this.callback, -20, "");
                }
        }

    }
}
