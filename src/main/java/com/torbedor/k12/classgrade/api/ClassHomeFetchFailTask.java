/*
 * Delivers a home-page failure code and message to ClassHomeApi's homeCallback, checking at run
 * time that a callback is set.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 首页API 错误回调Task
 */
final class ClassHomeFetchFailTask implements Runnable {
	
	private ClassHomeApi parent;
	private int code;
	private String message;
	
	ClassHomeFetchFailTask(ClassHomeApi parent, int code, String message) {
		this.parent = parent;
		this.code = code;
		this.message = message;
	}
	
	@Override
	public void run() {
		if (parent.homeCallback != null) {
			parent.homeCallback.onFetchFail(code, message);
		}
	}
	
}
