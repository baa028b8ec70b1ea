/*
 * Applies a re-submit result on the UI thread: a non-zero code shows the server message, and code
 * 0 notifies the update listener if one is set.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class UpdateTeacherInfoRunnable implements Runnable {
    private ReSubmitResponseListener owner;
    private int code;
    private String message;

    UpdateTeacherInfoRunnable(ReSubmitResponseListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // With a non-zero code the listener is never called, even when the message is empty.
        if (code != 0) {
            PluginRely.showToast(message);
        } else if (owner.owner.updateListener != null) {
            owner.owner.updateListener.onUpdateTeacherUserInfoSuccess();
        }
    }
}
