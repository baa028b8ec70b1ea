/*
 * Binds a student to a class by invite code through a static GET request, and also relays upload
 * events to a stored listener. fetch builds the query URL and hands the reply to
 * ClassInviteListener, which reports to the FetchCallback. The instance side pairs an UploadHelper
 * listener with one image item, so each upload event can be reported against that item.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.adapter.ImagePickerAdapter;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.callback.UploadListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

/**
 * <p>Description:班级邀请码</p>
 */
public class ClassInviteFetcher implements UploadListener {
    UploadHelper.UploadEventListener uploadListener;
    ImagePickerAdapter.ImageItem uploadCallback;

    /**
     * 绑定班级邀请码
     */
    public static void fetch(String name, String studentCode, String inviteCode, FetchCallback callback) {
        // Parameters are appended as given, so name "Li", studentCode "7" and inviteCode "X1"
        // produce bindCodeUrl?name=Li&studentCode=7&inviteCode=X1.
        StringBuilder builder = new StringBuilder(ClassGradeApiUrls.bindCodeUrl);
        builder.append("?name=").append(name);
        builder.append("&studentCode=").append(studentCode);
        builder.append("&inviteCode=").append(inviteCode);

        PluginRely.IPluginHttpListener httpListener = new ClassInviteListener(callback);
        String url = PluginRely.appendURLParam(builder.toString());
        // NET_ONLY marks this as a network-only request type.
        int requestType = CacheMode.NET_ONLY.getRequstType();
        PluginRely.getUrlString(requestType, url, httpListener, null);
    }

    @Override
    public void onUploadEvent(int result, Object msg) {
        // With no listener set, as after the no-argument constructor, upload events are dropped.
        if (uploadListener != null) {
            uploadListener.onUploadEvent(uploadCallback, result, msg);
        }
    }

    ClassInviteFetcher(UploadHelper.UploadEventListener listener, ImagePickerAdapter.ImageItem uploadCallback) {
        this.uploadListener = listener;
        this.uploadCallback = uploadCallback;
    }

    public ClassInviteFetcher() {

    }
}
