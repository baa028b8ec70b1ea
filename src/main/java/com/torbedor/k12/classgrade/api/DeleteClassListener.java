/*
 * Handles the HTTP result of a delete-class request for StudentInClassManager. It hides the
 * manager's progress bar first and posts the outcome to the UI thread.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

/**
 * 删除班级请求回调
 */
final class DeleteClassListener
implements PluginRely.IPluginHttpListener {
    DeleteClassListener(StudentInClassManager manager) {
        this.host = manager;
    }

    @Override
    public final void onHttpEvent(int event, Object data, Object ... args) {
        switch (event) {
        case 0: // 网络请求失败
        	this.host.hideProgressBar();
	        if (host.deleteClassListener != null) {
	            PluginRely.runOnUiThread(new DeleteClassNetFailTask(this));
	        }        
            break;
        case 5: // 网络请求成功
        	this.host.hideProgressBar();
	        try {
	            JSONObject jsonObject = JSON.parseObject(String.valueOf(data));
	            // fastjson's getIntValue yields 0 for a missing code, so such a response counts as
	            // success. The result task is posted even when no listener is set, because the
	            // task checks that itself.
	            if (jsonObject != null) {
	                int code = jsonObject.getIntValue("code");
	                String msg = jsonObject.getString("msg");
	                PluginRely.runOnUiThread(new DeleteClassResultTask(this, code, msg));
	            }
	        } catch (Exception e) {
	            LOG.e(e.toString());
	            if (host.deleteClassListener != null) {
	                // A parse failure ends in the same onDeleteClassFail call as a transport
	                // failure.
	                PluginRely.runOnUiThread(new DeleteClassParseFailTask(this));
	            }
	        }
        	break;
        default:
        	break;
        }
    }

    final StudentInClassManager host;
}
