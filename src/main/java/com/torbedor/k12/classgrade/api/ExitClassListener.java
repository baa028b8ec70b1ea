/*
 * Handles the HTTP reply to a student's exit-class request for one class id and ClassBean. It
 * turns the reply into a presenter callback posted to the UI thread. A failed request and
 * unparsable JSON both end in onStuExitClassFail. A parsed reply goes to ExitClassResultRunnable,
 * which decides by its code.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

import org.json.JSONException;
import org.json.JSONObject;

final class ExitClassListener implements PluginRely.IPluginHttpListener {
    /**
     * The presenter is read from owner each time, so a presenter detached after the request began
     * suppresses every callback.
     */
    final ClassManageApi owner;
    final int classId;
    final ClassBean classBean;

    ExitClassListener(ClassManageApi owner, int id, ClassBean classBean) {
        this.owner = owner;
        this.classId = id;
        this.classBean = classBean;
    }

    @Override
    public void onHttpEvent(int tag, Object instance, Object... params) {
        switch (tag) {
            // On failure the progress dialog is hidden inside the posted runnable. Without a
            // presenter, nothing is posted and the dialog stays up.
            case 0:
                if (owner.presenter != null) {
                    PluginRely.runOnUiThread(new HideProgressExitFailRunnable(this));
                }
                break;
            case 5:
                // Here, unlike tag 0, the dialog is hidden right away on the callback thread,
                // whether or not a presenter is attached.
                PluginRely.hideProgressDialog();
                try {
                    final JSONObject object = new JSONObject(String.valueOf(instance));
                    final int code = object.optInt("code");
                    // The result is only posted while a presenter is attached, since the runnable
                    // needs owner.presenter to be non-null when it runs.
                    if (owner.presenter != null) {
                        PluginRely.runOnUiThread(new ExitClassResultRunnable(this, code, object));
                    }
                } catch (JSONException e) {
                    if (owner.presenter != null) {
                        PluginRely.runOnUiThread(new ExitClassFailRunnable(this));
                    }
                }
                break;
        }
    }
}
