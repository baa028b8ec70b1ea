/*
 * Handles the reply to TeacherInfoSubmitter.commitTeacherInfo. The progress dialog is hidden
 * first. On code 0 the "date" from the body is passed to the owner's SetTeacherUserInfoListener on
 * the UI thread. Other codes show the server message as a toast.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

final class CommitResponseListener implements PluginRely.IPluginHttpListener {
    final TeacherInfoSubmitter owner;

    CommitResponseListener(TeacherInfoSubmitter owner) {
        this.owner = owner;
    }

    @Override
    public void onHttpEvent(int tag, Object instance, Object... params) {
        switch (tag) {
            case 0:
                // A failed request only closes the progress dialog. No listener is told.
                owner.hideProgress();
                break;
            case 5:
                // The dialog is hidden before parsing, so it also closes when the body turns out
                // not to be JSON.
                owner.hideProgress();
                try {
                    final JSONObject object = new JSONObject(String.valueOf(instance));
                    final int code = object.optInt("code");
                    final String message = object.optString("msg", "");
                    if (code == 0) {
                        final String date = TeacherInfoSubmitter.parseDate(object);
                        PluginRely.runOnUiThread(new CommitTeacherInfoSuccessRunnable(this, date));
                    } else {
                        PluginRely.showToast(message);
                    }
                } catch (Throwable throwable) {
                    LOG.e(throwable.toString());
                }
                break;
        }
    }
}
