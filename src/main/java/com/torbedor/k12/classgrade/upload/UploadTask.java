/*
 * Runs ImageUploader.uploadFile off the main thread, taking the image path and the upload URL as
 * the two execute arguments. Set the listener before execute. Events reach it from the background
 * thread, and the task result is always null.
 */
package com.torbedor.k12.classgrade.upload;

import android.os.AsyncTask;

import com.torbedor.k12.classgrade.listener.UploadEventListener;

public final class UploadTask extends AsyncTask<String, Float, String> {
	UploadEventListener listener;

	@Override
	protected final String doInBackground(String... params) {
		// With fewer than two arguments nothing is uploaded and no event is sent.
		if (params.length >= 2) {
			ImageUploader.uploadFile(params[0], params[1], new ImageUploader(this));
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

	public final void setOnUploadEventListener(UploadEventListener l) {
		listener = l;
	}

}
