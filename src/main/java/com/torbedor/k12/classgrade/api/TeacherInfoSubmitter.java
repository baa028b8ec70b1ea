/*
 * Sends a teacher's name and school to the server, either as a first commit or as an update. Both
 * calls post the same two form fields, "userName" and "school", to different URLs. Their replies
 * go to separate listeners: CommitResponseListener passes the returned date to setListener, and
 * ReSubmitResponseListener tells updateListener of success. Set the matching listener before
 * calling, since it is read only when the reply arrives. hideProgress lets those off-UI-thread
 * handlers close the dialog.
 */
package com.torbedor.k12.classgrade.api;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TeacherInfoSubmitter {
    /**
     * Read by UpdateTeacherInfoRunnable when a re-submit succeeds. A null value makes success
     * silent.
     */
    UpdateTeacherInfoListener updateListener;
    /**
     * Read by CommitTeacherInfoSuccessRunnable when a commit succeeds. A null value drops the
     * date.
     */
    SetTeacherUserInfoListener setListener;

    /**
     * 重新提交用户名和学校
     *
     * @param name    用户名
     * @param account school
     */
    public void reSubmitTeacherInfo(String name, String account) {
        // No query string is added. Both values travel in the POST body as encoded form
        // parameters.
        StringBuilder urlBuilder = new StringBuilder(ClassGradeApiUrls.updateTeacherUrl);
        Map<String, String> map = new HashMap<>();
        map.put("userName", name);
        map.put("school", account);
        try {
            PluginRely.IPluginHttpListener listener = new ReSubmitResponseListener(this);
            PluginRely.postUrlString(false, urlBuilder.toString(),
                    listener, null, CircleSelector.getUrledParamStr(map));
        } catch (UnsupportedEncodingException e) {
            hideProgress();
            LOG.e(e.toString());
        }
    }

    /**
     * 提交教师信息
     */
    public void commitTeacherInfo(String name, String account) {
        StringBuilder urlBuilder = new StringBuilder(ClassGradeApiUrls.createTeacherUrl);
        Map<String, String> map = new HashMap<>();
        map.put("userName", name);
        map.put("school", account);
        try {
            PluginRely.IPluginHttpListener listener = new CommitResponseListener(this);
            PluginRely.postUrlString(false, urlBuilder.toString(),
                    listener, null, CircleSelector.getUrledParamStr(map));
        } catch (UnsupportedEncodingException e) {
            hideProgress();
            LOG.e(e.toString());
        }
    }

    /**
     * A missing or non-object "body" makes bodyOb null. The resulting exception is caught and
     * logged, and "" is returned.
     */
    static String parseDate(JSONObject object) {
        String date = "";
        try {
            JSONObject bodyOb = object.optJSONObject("body");
            date = bodyOb.optString("date", "");
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
        return date;
    }

    /**
     * The dialog is hidden via the main looper, so response handlers on other threads can call
     * this.
     */
    final void hideProgress() {
        new Handler(Looper.getMainLooper()).post(new HideProgressRunnable(this));
    }

    public interface UpdateTeacherInfoListener {
        void onUpdateTeacherUserInfoSuccess();
    }

    public void setUpdateTeacherInfoListener(UpdateTeacherInfoListener listener) {
        this.updateListener = listener;
    }

    public interface SetTeacherUserInfoListener {
        void onSetTeacherUserInfoSuccess(String date);
    }

    public void setSetTeacherUserInfoListener(SetTeacherUserInfoListener listener) {
        this.setListener = listener;
    }
}
