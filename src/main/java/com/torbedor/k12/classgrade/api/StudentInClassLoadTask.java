/*
 * Parses a student-in-class response, from the network or the cache as flagged, and reports to the
 * given listener with the refresh and cache flags unchanged. Parsing happens inside run(), on
 * whatever thread executes the task.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.bean.StudentInClassBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调解析数据Task
 */
final class StudentInClassLoadTask
implements Runnable {
    StudentInClassLoadTask(StudentInClassManager manager, Object obj, StudentInClassManager.StudentInClassLoadListener listener, boolean isRefresh, boolean fromCache) {
        this.obj = obj;
        this.listener = listener;
        this.isRefresh = isRefresh;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(this.obj));
            if (jsonObject.optInt("code") == 0) {
                String string2 = jsonObject.optString("body");
                // A code-0 response with an empty or missing body calls neither listener method.
                if (!TextUtils.isEmpty(string2)) {
                	StudentInClassBody body = JSON.parseObject(string2, StudentInClassBody.class);
	                this.listener.onStudentInClassLoadedSuccess(body, this.isRefresh, this.fromCache);
                }
            } else {
                // getString throws when msg is missing, and the catch then reports failure without
                // showing a toast.
                String string2 = jsonObject.getString("msg");
                PluginRely.showToast(string2);
                this.listener.onStudentInClassLoadedFail(this.isRefresh, this.fromCache);
            }
        }
        catch (JSONException e) {
            LOG.e(e.toString());
            this.listener.onStudentInClassLoadedFail(this.isRefresh, this.fromCache);
        }
    }

    private Object obj;
    private StudentInClassManager.StudentInClassLoadListener listener;
    private boolean isRefresh;
    private boolean fromCache;
}
