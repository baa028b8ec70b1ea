/*
 * Class management requests sent as form POSTs. exitClass posts the class id to the quit URL and
 * hands the index and class to an ExitClassListener built around this instance. The presenter
 * field holds the callback given at construction. publishOfflinePlan is static: it collects the
 * reading plan settings into a form and reports through an OfflinePlanListener that wraps the
 * caller's callback.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 管理班级
 *
 * @包名 com.torbedor.k12.classgrade.api
 */
public class ClassManageApi {

    /**
     * Set by the one-argument constructor; null after the no-argument one.
     */
    ExitClassCallback presenter;

    public ClassManageApi() {
    }

    public ClassManageApi(ExitClassCallback presenter){
        this.presenter = presenter;
    }

    /**
     * classBean must not be null, since its classId is read first; index and classBean go to the
     * listener unchanged. Unlike the other requests here, the quit URL is posted without
     * appendURLParam.
     */
    public void exitClass(final int index, final ClassBean classBean) {
        final String url = ClassGradeApiUrls.quitClassUrl;
        String classId = classBean.classId;
        Map<String, String> mNode = new HashMap<>();
        mNode.put("classId", classId);

        final ExitClassListener exitClassListener = new ExitClassListener(this, index, classBean);
        try {
            String UrledParamStr = CircleSelector.getUrledParamStr(mNode);
            PluginRely.postUrlString(false, url, exitClassListener, null,
                    UrledParamStr);
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure of the form lands here: it hides the progress dialog and
            // logs, and the listener receives nothing.
            PluginRely.hideProgressDialog();
            LOG.e(e.toString());
        }
    }

    /**
     * 用于指定开始阅读计划的各个参数
     *
     */
    public static void publishOfflinePlan(String classId, String ugcBookId,
                                          String offlineBookId, int offlineId, int bookSourceType,
                                          String planTxt, int cycle, int perDuration, FetchCallback<JSONArray> callback){
        Map<String, String> mNode = new HashMap<String, String>();
        mNode.put("kclassId", classId);
        // Null or empty bookId, taskId and teacherText are sent as empty strings rather than left
        // out.
        mNode.put("bookId", TextUtils.isEmpty(offlineBookId) ? "" : offlineBookId);
        mNode.put("taskId", TextUtils.isEmpty(ugcBookId) ? "" : ugcBookId);
        // sourceType carries offlineId, while cycle and perDuration are sent as decimal text, e.g.
        // cycle 7 as "7".
        mNode.put("sourceType", String.valueOf(offlineId));
        mNode.put("bookSourceType", String.valueOf(bookSourceType));
        // teacherId comes from the current plugin user name, not from a parameter.
        mNode.put("teacherId", PluginRely.getUserName());
        mNode.put("planningCycle", String.valueOf(cycle));
        mNode.put("dailyTime", String.valueOf(perDuration));
        mNode.put("teacherText", TextUtils.isEmpty(planTxt) ? "" : planTxt);
        OfflinePlanListener offlinePlanListener = new OfflinePlanListener(callback);
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(ClassGradeApiUrls.createOfflineReadingTaskUrl),
                    offlinePlanListener, null, CircleSelector.getUrledParamStr(mNode));
        } catch (Exception e) {
            // Any exception is only printed, so the callback hears nothing on this path.
            e.printStackTrace();
        }
    }
}
