/*
 * Callback for loading classes. Success brings the selectable classes, selectable grades and class
 * beans; failure brings a code (10, 11 or 12 from the tasks here) and a message.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;

import java.util.List;

public interface ClassLoadListener {
	
	void onClassLoadedSuccess(List<ClassToSelect> classesToSelect, List<GradeToSelect> gradesToSelect, List<ClassBean> classBeans);
	
	void onClassLoadFail(int what, String message);
	
}
