/*
 * Turns the invite-binding HTTP reply into a FetchCallback result posted to the UI thread. Tag 5
 * carries the response text and tag 0 a failed request. Any other tag is ignored.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetchCallback;

import org.json.JSONObject;

final class ClassInviteListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    ClassInviteListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object instance, Object... params) {
        switch (tag) {
            case 5:
                try {
                    JSONObject dataOb = new JSONObject(String.valueOf(instance));
                    int code = dataOb.optInt("code");
                    String msg = dataOb.optString("msg");
                    // Success carries no data (null) and fromCache false. Callers learn only that
                    // the bind worked.
                    if (code == 0) {
                        PluginRely.runOnUiThread(new FetchSuccessRunnable(callback, null, false));
                    } else {
                        PluginRely.runOnUiThread(new FetchFailRunnable(callback, code, msg));
                    }
                } catch (Throwable throwable) {
                    LOG.e(throwable);
                    PluginRely.runOnUiThread(new FetchFailRunnable(callback, -1, ""));
                }
                break;
            case 0:
                PluginRely.runOnUiThread(new FetchFailRunnable(callback, -1, ""));
                break;
        }
    }
}
