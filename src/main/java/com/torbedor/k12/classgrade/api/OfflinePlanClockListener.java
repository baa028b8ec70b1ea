/*
 * Maps the check-in reply to FetchCallback results, each call made directly on the thread that
 * delivers the HTTP event. Failures carry distinct codes: 10 for a failed request, 11 for an
 * unparsable body and 12 for a non-zero server code with its message. The progress dialog is
 * hidden on both handled tags.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;

import org.json.JSONObject;

final class OfflinePlanClockListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    OfflinePlanClockListener(FetchCallback callback){
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object instance, Object... params) {
        switch (tag) {
            case 0:
                PluginRely.hideProgressDialog();
                if (callback != null) {
                    callback.onFetchFail(10, "");
                }
                break;
            case 5:
                PluginRely.hideProgressDialog();
                try {
                    final JSONObject object = new JSONObject(String.valueOf(instance));
                    int code = object.optInt("code");
                    if (code == 0) {

                        if (callback != null) {
                            // The success data is the "body" array. It is null when "body" is
                            // missing or not a JSON array.
                            callback.onFetchSuccess(object.optJSONArray("body"), false);
                        }

                    } else {
                        if (callback != null) {
                            callback.onFetchFail(12,object.optString("msg"));
                        }
                    }
                }catch (Throwable e){
                    if(callback != null){
                        callback.onFetchFail(11,"");
                    }
                }
                break;
        }
    }

}
