/*
 * AsyncTask that uploads in the background. It calls ImageUploader.uploadFile with the first two
 * string parameters and forwards the events through UploadEventForwarder to the listener set by
 * setOnUploadEventListener. The result is always null, and the lifecycle overrides only call the
 * superclass.
 */
package com.torbedor.k12.classgrade.util;

import android.os.AsyncTask;

import com.torbedor.k12.classgrade.callback.UploadListener;
import com.torbedor.k12.classgrade.ui.widget.ImageUploader;

/**
 * 上传文件异步任务
 */
public final class UploadTask extends AsyncTask<String, Float, String> {
    UploadListener listener;

    @Override
    protected final String doInBackground(String... params) {
        // With fewer than two parameters, the upload is skipped silently.
        if (params.length >= 2) {
            ImageUploader.uploadFile(params[0], params[1], new UploadEventForwarder(this));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected final void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    public final void setOnUploadEventListener(UploadListener listener) {
        this.listener = listener;
    }
}
