/*
 * Callback for class creation. The tasks here report failures with what set to 10, 11 or 12.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.model.bean.ClassSelected;

import java.util.List;

/**
 * 创建班级回调
 */
public interface ClassCreateListener {
	
	void onClassCreatedSuccess(List<ClassSelected> classes, int code, String message);
	
	void onClassCreatedFail(int what, String message);
	
}
