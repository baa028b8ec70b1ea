/*
 * Requests for reading plan detail, the class list and class creation. The static fetch pairs a
 * ReadPlanListener with the caller's callback, and parseData maps the plan body. The instance
 * methods hold a create listener and a load listener and start their requests with HTTP listeners
 * built around this instance. The parse methods turn responses into tasks posted to the UI thread
 * with runOnUiThread. A null listener makes either parse method do nothing.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassSelected;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读计划详情、班级列表及创建班级的网络请求
 */
public class ReadPlanApi {

    /**
     * Class list listener, set by the two-argument constructor and null otherwise.
     */
    ClassLoadListener classListListener;
    ClassCreateListener joinListener;

    public ReadPlanApi() {
    }

    public ReadPlanApi(ClassCreateListener joinListener, ClassLoadListener listener) {
        this.joinListener = joinListener;
        this.classListListener = listener;
    }

    /**
     * Posts a HideClassProgressTask for this instance to the UI thread, so it may be called from
     * any thread.
     */
    public void hideProgressBar() {
        PluginRely.runOnUiThread(new HideClassProgressTask(this));
    }

    /**
     * circleTaskInfoUrl is a format template filled with circleId and then ugcBookId exactly as
     * given. The request is network-only with no cache listener.
     */
    public static void fetch(String circleId, String ugcBookId, FetchCallback<ReadPlanDetail>
            callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(ClassGradeApiUrls.circleTaskInfoUrl, circleId, ugcBookId));
        String url = PluginRely.appendURLParam(sb.toString());

        ReadPlanListener listener = new ReadPlanListener(callback);
        // 无需使用缓存
        PluginRely.getUrlString(CacheMode.NET_ONLY
                .getRequstType(), url, listener, null);
    }

    /**
     * Returns null when the object cannot be mapped or is null; callers pass that null on
     * unchanged.
     */
    public static ReadPlanDetail parseData(JSONObject jsonObject) {
        ReadPlanDetail data = null;
        try {
            data = JSON.parseObject(jsonObject.toString(), ReadPlanDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * The request type is NET_ONLY, yet a ClassCacheListener is still passed alongside the
     * response listener.
     */
    public void fetchAllClassList() {
        ClassLoadHttpListener listener = new ClassLoadHttpListener(this);
        ClassCacheListener cacheListener = new ClassCacheListener(this);
        PluginRely.getUrlString(CacheMode.NET_ONLY
                .getRequstType(), PluginRely.appendURLParam(ClassGradeApiUrls.allClassUrl),
                listener, cacheListener);
    }

    /**
     * Joins each selection as gradeId-classId, separated by commas; e.g. grade 3 with classes 1
     * and 2 gives "3-1,3-2", and an empty list gives an empty pair. Every selection needs a
     * non-null grade.
     */
    public void commitCreateClasses(List<ClassSelected> classSelected) {
        StringBuilder mSB = new StringBuilder();
        int len = classSelected.size();
        for (int i = 0; i < len; i++) {
            ClassSelected bean = classSelected.get(i);
            String gradeId = bean.getGradeToSelect().getId();
            String classId = bean.getId();
            mSB.append(gradeId).append("-").append(classId);
            if (i < len - 1) {
                mSB.append(",");
            }
        }
        String pair = mSB.toString();

        String mUrl = ClassGradeApiUrls.createClassUrl;
        Map<String, String> mNode = new HashMap<String, String>();
        mNode.put("pair", pair);

        // The HTTP listener receives the selection list as well as this instance.
        ClassCreateHttpListener storeAboutListener = new ClassCreateHttpListener(this,
                classSelected);
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(mUrl),
                    storeAboutListener, null, CircleSelector.getUrledParamStr(mNode));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged, so no create callback follows.
            LOG.e(e.toString());
        }
    }

    /**
     * 解析班级列表的响应，结果在主线程回调
     */
    void parseClassList(Object result, ClassLoadListener listener) {
        if (listener != null) {
            try {
                JSONObject object = new JSONObject(String.valueOf(result));
                if (object.optInt("code") == 0) {
                    JSONObject body = object.optJSONObject("body");
                    JSONObject classList = body.optJSONObject("classList");
                    // Each list arrives as JSON text and is mapped below by fastjson into typed
                    // lists.
                    String kclass = classList.optString("kclass");
                    String kgrade = classList.optString("kgrade");
                    String createdList = body.optString("createdList");
                    // 三项数据都存在时才回调
                    if (!TextUtils.isEmpty(kclass) && !TextUtils.isEmpty(kgrade) && !TextUtils.isEmpty(createdList)) {
                        List<ClassToSelect> classes = JSON.parseArray(kclass, ClassToSelect.class);
                        List<GradeToSelect> grades = JSON.parseArray(kgrade, GradeToSelect.class);
                        List<ClassBean> createdClasses = JSON.parseArray(createdList, ClassBean.class);
                        PluginRely.runOnUiThread(new ClassLoadedSuccessTask(this, listener, classes, grades,
                                createdClasses));
                    }
                } else {
                    // A non-zero code needs msg: getString throws when it is absent, which reaches
                    // the catch and posts ClassLoadFailCacheTask instead of ClassLoadFailTask2.
                    String msg = object.getString("msg");
                    PluginRely.runOnUiThread(new ClassLoadFailTask2(this, listener, msg));
                }
            } catch (JSONException e) {
                PluginRely.runOnUiThread(new ClassLoadFailCacheTask(this, listener));
            }
        }
    }

    /**
     * 解析创建班级的响应，结果在主线程回调
     */
    void parseCreateResult(List<ClassSelected> classSelected, Object result, ClassCreateListener listener) {
        if (listener != null) {
            try {
                JSONObject object = new JSONObject(String.valueOf(result));
                if (object.optInt("code") == 0) {
                    // optString also returns a nested object's JSON text, so body may be an object
                    // or a JSON string. A missing body gives "", the JSONObject constructor
                    // throws, and ClassCreatedFailCacheTask is posted.
                    String bodyStr = object.optString("body");
                    JSONObject body = new JSONObject(bodyStr);
                    String inviteCode = body.optString("inviteCode");
                    // Absent fields default to isFirst 0 and inviteCode "".
                    int isFirst = body.optInt("isFirst");
                    PluginRely.runOnUiThread(new ClassCreatedSuccessTask(this, listener, classSelected, isFirst,
                            inviteCode));
                } else {
                    // 缺少 msg 时按解析失败处理
                    object.getString("msg");
                    PluginRely.runOnUiThread(new ClassCreatedFailHttpTask(this, listener));
                }
            } catch (JSONException e) {
                PluginRely.runOnUiThread(new ClassCreatedFailCacheTask(this, listener));
            }
        }
    }

}
