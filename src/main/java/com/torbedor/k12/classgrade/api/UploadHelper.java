/*
 * Starts image uploads. A picked image is filtered, wrapped with its item in a ClassInviteFetcher
 * that serves as the UploadListener, and handed with its URL to an UploadTask.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.adapter.ImagePickerAdapter.ImageItem;
import com.torbedor.k12.classgrade.callback.UploadListener;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;
import com.torbedor.k12.classgrade.util.UploadTask;

public final class UploadHelper {
	
	public static void uploadReadPlanClockOnPic(ImageItem item, UploadEventListener listener) {
		String uploadUrl = ClassGradeApiUrls.punchCardUploadUrl;
		uploadUrl = PluginRely.appendURLParam(uploadUrl);
		uploadPic(uploadUrl, item, listener);
	}	
	
	/**
     * 上传图片
     */
    public static void uploadPic(final String param, final ImageItem item, final UploadEventListener listener) {
    	// Nothing is uploaded for a missing item or for the add-button placeholder.
    	if (item == null || item.isAddButton) {
    		return ;
    	}
    	// 状态为1或2时不上传
    	if (item.state == 1 || item.state == 2) {
    		return ;
    	}
    	uploadFile(param, item.path, new ClassInviteFetcher(listener, item));
    }
    
    /**
     * 异步上传文件
     */
    public static void uploadFile(final String uploadUrl, final String filePath, final UploadListener listener) {
        // An empty path or URL returns silently without notifying the listener.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(uploadUrl)) {
        	return ;
        }
        if (listener != null) {
        	// Event 2 is sent before the task is created, so the listener hears it before anything
        	// the task reports.
        	listener.onUploadEvent(2, null);
        }
        UploadTask task = new UploadTask();
        task.setOnUploadEventListener(listener);
        // The task receives the file path first, then the URL.
        task.execute(filePath, uploadUrl);
    }
    
    public interface UploadEventListener {
    	public void onUploadEvent(ImageItem item, int type, Object value);
    }
}
