/*
 * Turns the server's reply to a clock-on post into FetchCallback calls, hiding the progress dialog
 * on both handled events.
 */
package com.torbedor.k12.classgrade.fetch;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;

import org.json.JSONObject;

final class ClockOnHttpListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    ClockOnHttpListener(FetchCallback callback) {

        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    final public <T> void onHttpEvent(int what, Object originRequst, Object... params) {

        switch (what) {
            // Event 5 carries the reply text. A JSON code of 0 passes the body array to
            // onFetchSuccess as non-cache data; any other code gives failure 12 with the server's
            // msg.
            case 5:
                PluginRely.hideProgressDialog();
                try {
                    JSONObject mainObject = new JSONObject(String.valueOf(originRequst));
                    int code = mainObject.optInt("code");
                    if (code == 0) {
                        if (callback != null) {
                            callback.onFetchSuccess(mainObject.optJSONArray("body"), false);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFetchFail(12, mainObject.optString("msg"));
                        }
                    }
                } catch (Throwable throwable) {
                    // Reply text that will not parse lands here and reports failure 11 with an
                    // empty message.
                    if (callback != null) {
                        callback.onFetchFail(11, "");
                    }
                }
                break;
            // Event 0 reports failure 10. Any other event is ignored and the dialog stays up.
            case 0:
                PluginRely.hideProgressDialog();
                if (callback != null) {
                    callback.onFetchFail(10, "");
                }
                break;
        }
    }
}
