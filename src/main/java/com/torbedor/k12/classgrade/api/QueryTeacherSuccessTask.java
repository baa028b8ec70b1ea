/*
 * Runs on the UI thread for a teacher-query reply with code 0. It uses fastjson to parse the
 * "body" field, a JSON array, into ClassBookCorner objects and passes the list to the success
 * callback.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;

import java.util.List;

import org.json.JSONObject;

final class QueryTeacherSuccessTask implements Runnable {
	private QueryTeacherHttpListener http;

	private JSONObject response;

	QueryTeacherSuccessTask(QueryTeacherHttpListener http, JSONObject json) {
		this.http = http;
		response = json;
	}

	@Override
	public final void run() {
		List<ClassBookCorner> clist = JSON.parseArray(response.optString("body"), ClassBookCorner.class);
		this.http.manager.queryTeacherListener.onQueryBookCornerTeacherSuccess(clist);
	}
}
