/*
 * Handles the HTTP result of deleting one student and keeps that student so a successful result
 * can hand it back. The progress bar is hidden before any outcome, and outcomes are posted to the
 * UI thread.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.bean.StudentInClass;

/**
 * 删除学生网络请求回调
 */
final class DeleteStudentListener implements PluginRely.IPluginHttpListener {
    
    DeleteStudentListener(StudentInClassManager manager, StudentInClass studentInClass) {
        this.host = manager;
        this.student = studentInClass;
    }
    
    public final <T> void onHttpEvent(int what, Object data, Object ... args) {
        switch (what) {
        case 0: // 网络请求失败
	        this.host.hideProgressBar();
	        if (host.deleteStudentListener != null) {
	            PluginRely.runOnUiThread(new DeleteStudentNetFailTask(this));
	        }
            break;
        case 5: // 网络请求成功
        	this.host.hideProgressBar();
	        try {
	            // The cast requires a String. Any other type throws ClassCastException, which the
	            // catch below turns into a parse failure.
	            JSONObject jsonObject = JSON.parseObject((String) data);
	            // As with deleting a class, a missing code reads as 0, and the result task is
	            // posted whether or not a listener is set.
	            if (jsonObject != null) {
	                int code = jsonObject.getIntValue("code");
	                String msg = jsonObject.getString("msg");
	                PluginRely.runOnUiThread(new DeleteStudentResultTask(this, code, msg));
	            }
	        } catch (Exception e) {
	            LOG.e(e.toString());
	            if (host.deleteStudentListener != null) {
	                PluginRely.runOnUiThread(new DeleteStudentParseFailTask(this));
	            }
	        }
            break;
        default:
        	break;
        }
    }
    
    final StudentInClass student;
    final StudentInClassManager host;
}
