/*
 * Relays upload events from ImageUploader to the listener that UploadTask holds at the moment of
 * each event, and drops them when none is set.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.k12.classgrade.callback.UploadListener;

/**
 * a simple forwarder.
 */
final class UploadEventForwarder implements UploadListener {
    private UploadTask uploadTask;

    UploadEventForwarder(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onUploadEvent(int what, Object data) {
        if (null != uploadTask.listener) {
            uploadTask.listener.onUploadEvent(what, data);
        }
    }
}
