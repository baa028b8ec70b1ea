/*
 * Applies a parsed exit-class reply on the UI thread: code 0 reports success with the stored class
 * id and bean, and any other code shows the server message and reports failure.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

import org.json.JSONObject;

final class ExitClassResultRunnable implements Runnable {
    private ExitClassListener owner;
    private int code;
    private JSONObject response;

    ExitClassResultRunnable(ExitClassListener owner, int code, JSONObject response) {
        this.owner = owner;
        this.code = code;
        this.response = response;
    }

    @Override
    public void run() {
        if (code == 0) {
            owner.owner.presenter.onStuExitClassSuccess(owner.classId, owner.classBean);

        } else {
            // A reply without "msg" shows an empty toast, because optString returns "" for an
            // absent key.
            PluginRely.showToast(response.optString("msg"));
            owner.owner.presenter.onStuExitClassFail();
        }
    }
}
