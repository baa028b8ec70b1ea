/*
 * Handles the network result of a home-page request and maps it onto ClassHomeApi's notify
 * methods, clearing the loading flag after each outcome.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;

import org.json.JSONObject;

final class ClassHomeResponseListener implements PluginRely.IPluginHttpListener {
	ClassHomeResponseListener(ClassHomeApi listener) {
		this.listener = listener;
	}

	@Override
	public <T> void onHttpEvent(int eventType, Object resultObj, Object... parems) {
		switch (eventType) {
			case 0:// 服务器获取失败
				ClassHomeApi.notifyError(listener, -1);
				ClassHomeApi.setLoading(listener, false);
				break;
			case 5:// 服务器获取成功
				try {
					JSONObject result = new JSONObject(String.valueOf(resultObj));
					int code = result.optInt("code");
					// Code 0 with a parsed body is a network success, and code 0 whose body parses
					// to null gives -2. Any other code is reported with the server msg, so
					// {"code":3,"msg":"x"} gives notifyFail(3, "x").
					if (code == 0){
					    JSONObject jsonBody = result.optJSONObject("body");
					    ClassHomeBody body = ClassHomeApi.parseClassHomeBody(listener, jsonBody);
                        if (body != null) {
                            ClassHomeApi.notifySuccess(listener, body, false);
                        } else {
                            listener.notifyFail(-2, "");
                        }
					} else {
					    String msg = result.optString("msg");
					    listener.notifyFail(code, msg);
					}

				} catch (Throwable e) {
					LOG.e(e);
					// Any throwable in the try block, including one thrown from a notify call,
					// ends as error -1.
					ClassHomeApi.notifyError(listener, -1);
				}
				ClassHomeApi.setLoading(listener, false);
				break;
			default:
				break;
		}
	}

	private ClassHomeApi listener;
}
