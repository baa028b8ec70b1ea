/*
 * Scheduled when the teacher-query reply is not valid JSON. It calls the same no-argument fail
 * callback as the other failure paths.
 */
package com.torbedor.k12.classgrade.api;

final class QueryTeacherParseErrorTask implements Runnable {
	private QueryTeacherHttpListener http;

	QueryTeacherParseErrorTask(QueryTeacherHttpListener http) {
		this.http = http;
	}

	@Override
	public final void run() {
		this.http.manager.queryTeacherListener.onQueryBookCornerTeacherFail();
	}
}
