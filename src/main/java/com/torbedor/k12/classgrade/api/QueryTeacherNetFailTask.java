/*
 * Scheduled for event 0 of the teacher query. It calls onQueryBookCornerTeacherFail with no detail
 * and relies on the HTTP listener's null check.
 */
package com.torbedor.k12.classgrade.api;

final class QueryTeacherNetFailTask implements Runnable {
	private QueryTeacherHttpListener http;

	QueryTeacherNetFailTask(QueryTeacherHttpListener http) {
		this.http = http;
	}

	@Override
	public final void run() {
		this.http.manager.queryTeacherListener.onQueryBookCornerTeacherFail();
	}
}
