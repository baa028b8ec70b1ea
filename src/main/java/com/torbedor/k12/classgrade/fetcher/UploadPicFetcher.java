/*
 * Uploads one local image file to a URL and relays the upload events to the caller. uploadPic
 * wraps the caller's listener so that each event is tagged with the image it belongs to, and
 * uploadFile starts an UploadTask with the path and the URL.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.adapter.InserImgAdapter;
import com.torbedor.k12.classgrade.callback.OnUploadEventListener;
import com.torbedor.k12.classgrade.util.UploadTask;
import com.torbedor.k12.classgrade.util.Url;

public class UploadPicFetcher {


    /**
     * imgBean is the image the event refers to, while eventType and data are forwarded unchanged
     * from the upload listener.
     */
    public interface OnUploadPicListener {
        void onUploadEvent(final InserImgAdapter.ImgBean imgBean, int eventType, Object data);
    }

    /**
     * 早读打卡上传图片
     */
    public static void uploadReadPlanClockOnPic(final InserImgAdapter.ImgBean imgBean, final OnUploadPicListener onUploadPicListener) {
        String url = Url.URL_PAPER_READ_PLANE_CLOCK_ON_UPLOAD_FILE;
        uploadPic(PluginRely.appendURLParam(url), imgBean, onUploadPicListener);
    }

    public static void uploadPic(String url, final InserImgAdapter.ImgBean imgBean, final OnUploadPicListener onUploadPicListener) {
        // Nothing is uploaded and no event fires for a null bean, a bean flagged isInsert, or one
        // whose uploadState is 1 or 2.
        if (imgBean != null && !imgBean.isInsert && !(imgBean.uploadState == 1) && !(imgBean.uploadState == 2)) {
            uploadFile(url, imgBean.localPath, new OnUploadEventListener() {
                @Override
                public void onUploadEvent(int eventType, Object data) {
                    if (onUploadPicListener != null) {
                        onUploadPicListener.onUploadEvent(imgBean, eventType, data);
                    }
                }
            });
        }
    }

    public static void uploadFile(String url, String localPath, OnUploadEventListener onUploadEventListener) {
        // An empty path or URL returns without raising any event.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(url)) {
            return;
        }
        if(onUploadEventListener != null){
            // Event 2 is raised synchronously, before the task is created.
            onUploadEventListener.onUploadEvent(2,null);
        }
        UploadTask task = new UploadTask();
        task.setOnUploadEventListener(onUploadEventListener);
        // The path is passed first, then the URL.
        task.execute(localPath, url);
    }
}
