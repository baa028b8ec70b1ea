/*
 * Handles the reply to TeacherInfoSubmitter.reSubmitTeacherInfo. It hides the progress dialog,
 * then hands the code and message to UpdateTeacherInfoRunnable on the UI thread. That runnable
 * decides between a toast and the update listener.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

final class ReSubmitResponseListener implements PluginRely.IPluginHttpListener {
    final TeacherInfoSubmitter owner;

    ReSubmitResponseListener(TeacherInfoSubmitter owner) {
        this.owner = owner;
    }

    @Override
    public void onHttpEvent(int tag, Object instance, Object... params) {
        switch (tag) {
            case 0:
                owner.hideProgress();
                break;
            case 5:
                owner.hideProgress();
                try {
                    final JSONObject object = new JSONObject(String.valueOf(instance));
                    final int code = object.optInt("code");
                    final String message = object.optString("msg", "");
                    // The code is not checked here. Every parsed reply is posted, success or not.
                    PluginRely.runOnUiThread(new UpdateTeacherInfoRunnable(this, code, message));
                } catch (Throwable throwable) {
                    // An unparsable body is logged and no listener is told.
                    LOG.e(throwable.toString());
                }
                break;
        }
    }
}
