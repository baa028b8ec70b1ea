/*
 * Parses a cached home-page response and, when its code is 0, hands the parsed body to
 * ClassHomeApi as a cached success.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;

import org.json.JSONObject;

final class ClassHomeCacheListener implements PluginRely.IPluginHttpCacheListener {
	ClassHomeCacheListener(ClassHomeApi listener) {
		this.listener = listener;
	}

	@Override
	public boolean isCacheAvailable(String jsonData, Object... parems) {
		try {
		    JSONObject result = new JSONObject(String.valueOf(jsonData));
            int code = result.optInt("code");
            // Non-zero codes and any exception are ignored here, and nothing is reported for them.
            if (code == 0){
                JSONObject jsonBody = result.optJSONObject("body");
                ClassHomeBody body = ClassHomeApi.parseClassHomeBody(listener, jsonBody);
				ClassHomeApi.notifySuccess(listener,body, true);
            }
		} catch (Throwable e) {
            e.printStackTrace();
        }
		// Usability depends only on the text being non-empty, not on whether parsing succeeded.
		return TextUtils.isEmpty(jsonData)?false:true;
	}

	private ClassHomeApi listener;
}
