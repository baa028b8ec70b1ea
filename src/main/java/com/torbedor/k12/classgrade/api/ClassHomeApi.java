/*
 * Network calls for the class home page and for circle features. fetch starts the class list
 * request with a response listener and, when caching, a cache listener. It uses the loading flag
 * to refuse overlapping requests. The static helpers that take a ClassHomeApi let other classes in
 * the package parse a body, post success or failure to the UI thread on a given instance, and
 * reset its loading flag. publishMission, fetchCircleList and fetchMyCreateCircleList keep no
 * state: each wraps the caller's callback in its own listener and sends one request.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.CircleBean;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;
import com.torbedor.k12.classgrade.model.bean.PublishMissionBean;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClassHomeApi {

    /**
     * Set by the one-argument constructor and left null by the no-argument one.
     */
    FetchCallback<ClassHomeBody> homeCallback;

    public ClassHomeApi() {
    }

    public ClassHomeApi(FetchCallback<ClassHomeBody> callback) {
        this.homeCallback = callback;
    }

    /**
     * Guards fetch against overlapping requests. The response listener sets it back to false
     * (setLoading) once the request has ended.
     */
    boolean loading = false;

    public void fetch() {
        fetch(true);
    }

    public void fetch(boolean useCache) {
        // A second call while a request is in flight is dropped with no callback at all; the flag
        // is cleared through setLoading, so fetch stays inert until that happens.
        if (loading) {
            return;
        }

        loading = true;

        String url = PluginRely.appendURLParam(ClassGradeApiUrls.classListUrl);

        ClassHomeResponseListener responseListener = new ClassHomeResponseListener(this);

        // With useCache true the request is CACHE_THEN_NET and carries a cache listener; with
        // false it is NET_ONLY and the cache listener is null.
        ClassHomeCacheListener cacheListener = useCache ? new ClassHomeCacheListener(this) : null;

        PluginRely.getUrlString(useCache ? CacheMode.CACHE_THEN_NET.getRequstType() : CacheMode
                .NET_ONLY.getRequstType
                (), url, responseListener, cacheListener);
    }

    /**
     * Both notify methods only post a task to the UI thread, so they may be called from the
     * network thread and the result arrives later.
     */
    final void notifyFail(int code, String msg) {
        PluginRely.runOnUiThread(new ClassHomeFetchFailTask(this, code, msg));
    }

    final void notifySuccess(ClassHomeBody body, boolean isCache) {
        PluginRely.runOnUiThread(new ClassHomeFetchSuccessTask(this, body, isCache));
    }

    static ClassHomeBody parseClassHomeBody(ClassHomeApi api, JSONObject jsonObject) {
        return parseClassHome(jsonObject);
    }

    /**
     * Static bridges that act on a given instance; notifyError always sends an empty message with
     * the code.
     */
    static void notifySuccess(ClassHomeApi api, ClassHomeBody body, boolean isCache) {
        api.notifySuccess(body, isCache);
    }

    static void notifyError(ClassHomeApi api, int code) {
        api.notifyFail(code, "");
    }

    static void setLoading(ClassHomeApi api, boolean loading) {
        api.loading = loading;
    }

    /**
     * Returns null when fastjson cannot map the object, and also for a null argument, because the
     * NullPointerException from toString is caught and logged as well.
     */
    static ClassHomeBody parseClassHome(JSONObject jsonObject) {
        ClassHomeBody data = null;
        try {
            data = JSON.parseObject(jsonObject.toString(), ClassHomeBody.class);
        } catch (Exception e) {
            LOG.e(e);
        }
        return data;
    }

    /**
     * Sends the mission as a form POST; the callback is handed only to PublishMissionListener.
     */
    public static void publishMission(FetchCallback<List<PublishMissionBean>> callback, String
            circleId, int offlineId, int bookSourceType, String startTime, String endTime, String taskName, String
                                              taskDesc) {
        Map<String, String> mNode = new HashMap<String, String>();
        mNode.put("circleId", circleId);
        // An offlineId of 0 leaves bookId out of the form; e.g. 12 sends bookId "12". taskType
        // always carries bookSourceType as text.
        if (offlineId != 0) {
            mNode.put("bookId", String.valueOf(offlineId));
        }
        mNode.put("taskType", String.valueOf(bookSourceType));
        mNode.put("startTime", startTime);
        mNode.put("endTime", endTime);
        mNode.put("taskName", taskName);
        mNode.put("taskDesc", taskDesc);

        PublishMissionListener livePushListener = new PublishMissionListener(callback);
        // Any failure while encoding or sending is logged, and the callback is not invoked from
        // here.
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(ClassGradeApiUrls
                    .taskPublishUrl), livePushListener, null, CircleSelector.getUrledParamStr
                    (mNode));
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * For limit 20 this builds circleListUrl + "?offset=1.0&limit=20"; the offset is fixed. The
     * URL then goes through appendURLParam for a network-only GET.
     */
    public static void fetchCircleList(FetchCallback<List<CircleBean>> callback, int limit) {
        StringBuilder sb = new StringBuilder(ClassGradeApiUrls.circleListUrl);
        sb.append("?offset=1.0");
        sb.append("&limit=").append(limit);

        CircleListHttpListener listener = new CircleListHttpListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), PluginRely.appendURLParam(sb
                .toString()), listener, null);
    }

    /**
     * Paged variant: page 2 with limit 10 gives circleCreatedUrl + "?page=2&pageSize=10", sent
     * network-only.
     */
    public static void fetchMyCreateCircleList(FetchCallback<List<CircleBean>>
                                                       callback, int curPage, int limit) {
        StringBuilder sb = new StringBuilder(ClassGradeApiUrls.circleCreatedUrl);
        sb.append("?page=").append(curPage);
        sb.append("&pageSize=").append(limit);

        CircleListResponseListener listener = new CircleListResponseListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), PluginRely.appendURLParam(sb
                .toString()), listener, null);
    }
}
