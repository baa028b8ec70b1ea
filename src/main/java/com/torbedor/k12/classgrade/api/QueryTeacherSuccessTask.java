package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;

import java.util.List;

import org.json.JSONObject;

/**
 * Parses "body" as a list of ClassBookCorner on the UI thread. A parse exception here is not
 * caught.
 */
final class QueryTeacherSuccessTask implements Runnable {
	private QueryTeacherHttpListener http;

	private JSONObject body;

	QueryTeacherSuccessTask(QueryTeacherHttpListener http, JSONObject _jo) {
		this.http = http;
		body = _jo;
	}

	@Override
	public final void run() {
		List<ClassBookCorner> clist = JSON.parseArray(body.optString("body"), ClassBookCorner.class);
		this.http.manager.queryTeacherListener.onQueryBookCornerTeacherSuccess(clist);
	}
}
