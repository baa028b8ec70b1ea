/*
 * Sends the class-management requests through PluginRely: a page of students, removing one
 * student, and removing a class. It also holds the three listener fields that the request
 * listeners read when replies arrive. Student pages are NET_ONLY GETs, while removals are
 * form-encoded POSTs. handleStudentInClassLoaded is what the page listener calls to pass the raw
 * reply to StudentInClassLoadTask on the UI thread.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.StudentInClass;
import com.torbedor.k12.classgrade.model.bean.StudentInClassBody;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class StudentInClassManager {

	// 每页加载的学生数
	private int pageSize = 20;

	// 获得学生列表
	public final void getStudentsInClass(boolean bclear, boolean bskip, String classId, int pageToSkip) {
		// bclear and bskip are not part of the request. The listener carries them back unchanged
		// to the load callbacks.
		StudentLoadHttpListener listener = new StudentLoadHttpListener(this, bclear, bskip);
		// pageToSkip is sent as offset exactly as given. For example, classId c1 with pageToSkip
		// 40 builds ?classId=c1&offset=40&limit=20.
		String urlStr = ClassGradeApiUrls.listStudentUrl + "?classId=" + classId + "&offset=" + pageToSkip + "&limit=" + pageSize;
		PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), PluginRely.appendURLParam(urlStr), listener, null);
	}

	/**
	 * If loadListener is null, the reply is dropped and no task is scheduled.
	 */
	public final void handleStudentInClassLoaded(Object rawResult, boolean bclear, boolean bskip, StudentInClassLoadListener loadListener) {
		if (loadListener != null) {
			PluginRely.runOnUiThread(new StudentInClassLoadTask(this, rawResult, loadListener, bclear, bskip));
		}
	}

	// 删除学生
	public final void deleteStuInClass(StudentInClass studentInClass) {
		String usr = studentInClass.getUsr();
		String classId = studentInClass.getClassId();
		// Unlike the student-page URL, this one is not passed through appendURLParam.
		String url = ClassGradeApiUrls.removeStudentUrl;
		Map<String, String> map = new HashMap<String, String>();
		map.put("classId", classId);
		// student is added only when usr is non-empty, whereas studentCode is put into the map
		// whatever its value.
		if (!TextUtils.isEmpty(usr)) {
			map.put("student", usr);
		}
		map.put("studentCode", studentInClass.studentCode);
		// Fully qualified so that it names the top-level DeleteStudentListener class in this
		// package, not the nested interface with the same name.
		com.torbedor.k12.classgrade.api.DeleteStudentListener listener = new com.torbedor.k12.classgrade.api.DeleteStudentListener(this, studentInClass);
		try {
			PluginRely.postUrlString(false, url, listener, null, CircleSelector.getUrledParamStr(map));
		} catch (UnsupportedEncodingException e) {
			// An encoding failure means nothing was sent. The progress bar is hidden and the error
			// logged, and no delete listener is called.
			hideProgressBar();
			LOG.e(e.toString());
		}
	}

	// 删除班级
	public final void deleteClass(String classId) {
		String url = ClassGradeApiUrls.removeClassUrl;
		Map<String, String> map = new HashMap<String, String>();
		map.put("classId", classId);
		com.torbedor.k12.classgrade.api.DeleteClassListener listener = new com.torbedor.k12.classgrade.api.DeleteClassListener(this);
		try {
			PluginRely.postUrlString(false, url, listener, null, CircleSelector.getUrledParamStr(map));
		} catch (UnsupportedEncodingException e) {
			hideProgressBar();
			LOG.e(e.toString());
		}
	}

	// 取消加载进度条
	public final void hideProgressBar() {
		// HideProgressTask is posted to the UI thread, so this returns before the dialog actually
		// closes.
		PluginRely.runOnUiThread(new HideProgressTask(this));
	}

	/**
	 * StudentLoadHttpListener checks this for null before scheduling any load task.
	 */
	StudentInClassLoadListener loadListener;
	DeleteStudentListener deleteStudentListener;
	DeleteClassListener deleteClassListener;

	public interface StudentInClassLoadListener {
		public void onStudentInClassLoadedSuccess(StudentInClassBody body, boolean bclear, boolean bskip);

		public void onStudentInClassLoadedFail(boolean bclear, boolean bskip);
	}

	public interface DeleteStudentListener {
		public void onDeleteStudentSuccess(StudentInClass studentInClass);

		public void onDeleteStudentFail();
	}

	public interface DeleteClassListener {
		public void onDeleteClassSuccess();

		public void onDeleteClassFail();
	}

	public final void setOnLoadStudentInClassListener(StudentInClassLoadListener l) {
		this.loadListener = l;
	}

	public final void setOnDeleteStudentListener(DeleteStudentListener l) {
		this.deleteStudentListener = l;
	}

	public final void setOnDeleteClassListener(DeleteClassListener l) {
		this.deleteClassListener = l;
	}

}
