/*
 * Scheduled for a nonzero server code on the teacher query. It first calls the listener's fail
 * callback, then shows the server's msg as a toast; that msg may be empty.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class QueryTeacherServerFailTask implements Runnable {
	private QueryTeacherHttpListener http;

	private String message;

	QueryTeacherServerFailTask(QueryTeacherHttpListener http, String msg) {
		this.http = http;
		this.message = msg;
	}

	@Override
	public final void run() {
		this.http.manager.queryTeacherListener.onQueryBookCornerTeacherFail();
		PluginRely.showToast(this.message);
	}
}
