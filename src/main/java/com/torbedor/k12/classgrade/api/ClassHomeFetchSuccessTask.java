/*
 * Delivers a parsed home-page body and its cache flag to ClassHomeApi's homeCallback when run.
 * Nothing happens if the callback is unset at that moment.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;

/**
 * 首页API 成功回调Task
 */
final class ClassHomeFetchSuccessTask implements Runnable {
	
	private ClassHomeApi parent;
	private ClassHomeBody body;
	private boolean fromCache;
	
	ClassHomeFetchSuccessTask(ClassHomeApi parent, ClassHomeBody body, boolean fromCache) {
		this.parent = parent;
		this.body = body;
		this.fromCache = fromCache;
	}
	
	@Override
    public void run() {
		if (parent.homeCallback != null) {
			parent.homeCallback.onFetchSuccess(body, fromCache);
		}
    }

}
