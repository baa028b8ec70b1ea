/*
 * Receives the outcome of the batch-delete POST and schedules a UI-thread task that holds the list
 * that was sent. Event 5 hides the progress dialog here, then schedules DeleteBookResultTask, or
 * DeleteBookFailTask if the reply is not JSON. Event 0 schedules DeleteBookNetErrorTask.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

import org.json.JSONObject;

final class DeleteBookHttpListener implements PluginRely.IPluginHttpListener {
	final BookCornerManager manager;
	/**
	 * The raw list passed in by BookCornerManager, returned unchanged to the success callback.
	 */
	final List books;
	DeleteBookHttpListener(BookCornerManager manager, List books) {
		this.manager = manager;
		this.books = books;
	}

	public final <T> void onHttpEvent(int statusCode, Object rawResult, Object... args) {
		switch (statusCode) {
			case 5:
				PluginRely.hideProgressDialog();
				try {
					JSONObject json = new JSONObject(String.valueOf(rawResult));
					int code = json.optInt("code");
					String msg = json.optString("msg", "");
					if (this.manager.deleteBookListener != null) {
						PluginRely.runOnUiThread(new DeleteBookResultTask(this, code, msg));
					}

				} catch (Throwable e) {
					LOG.e(e.toString());
					PluginRely.runOnUiThread(new DeleteBookFailTask(this));
				}
				break;
			// This is the last case, so the missing break changes nothing; other events are
			// ignored.
			case 0:
				PluginRely.runOnUiThread(new DeleteBookNetErrorTask(this));
		}

	}
}
