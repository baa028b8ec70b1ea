/*
 * Issues the group-home requests: a paged group list that can first be served from cache, the
 * surplus count, and the finish count of a task. The static loaders take a callback per call,
 * while loadData needs an instance built with a callback because its listeners are given the
 * loader rather than a callback. Parsing the finish count and posting its success and failure
 * runnables are shared static helpers.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.GroupHomeBody;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import org.json.JSONObject;

public class GroupHomeLoader {
    /**
     * Left null by the no-argument constructor.
     */
    FetchCallback<PlanFinishCountData> callback;

    public GroupHomeLoader() {
    }

    public static void loadGroupList(FetchCallback<GroupHomeBody> cb, boolean useCache, int page, int pageSize) {
        // page 2 with pageSize 20 gives circleListUrl?page=2&pageSize=20 before appendURLParam
        // adds its parameters.
        String url = ClassGradeApiUrls.circleListUrl + "?page=" + page + "&pageSize=" + pageSize;
        url = PluginRely.appendURLParam(url);
        GroupHomeListener listener = new GroupHomeListener(cb);
        // With useCache the mode becomes CACHE_THEN_NET and the cache listener reports to the same
        // cb with the flag true; without it, no cache listener is passed.
        GroupHomeCacheListener cacheListener = useCache?new GroupHomeCacheListener(cb):null;
        PluginRely.getUrlString(useCache?CacheMode.CACHE_THEN_NET.getRequstType():CacheMode.NET_ONLY.getRequstType(), url, listener, cacheListener);
    }

    public static void loadCircleSurplus(FetchCallback<Integer> cb) {
        String url = ClassGradeApiUrls.circleSurplusUrl;
        url = PluginRely.appendURLParam(url);
        CircleSurplusListener listener = new CircleSurplusListener(cb);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener)null);
    }

    public GroupHomeLoader(FetchCallback<PlanFinishCountData> callback) {
        this.callback = callback;
    }

    /**
     * 加载完成布置的人数
     */
    public void loadData(String taskId) {
        String url = ClassGradeApiUrls.finishTaskTodayUrl + "?taskId=" + taskId;
        url = PluginRely.appendURLParam(url);
        PlanFinishListener listener = new PlanFinishListener(this);
        NoCacheListener cacheListener = new NoCacheListener(this);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, cacheListener);
    }

    /**
     * 解析完成布置的人数
     */
    static PlanFinishCountData parsePlanFinishCount(JSONObject json) {
        PlanFinishCountData data = null;

        try {
            // The whole reply object, not just a body field, is mapped onto PlanFinishCountData;
            // any exception is printed and null is returned.
            data = JSON.parseObject(json.toString(), PlanFinishCountData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    // 在主线程回调成功结果
    static void notifyPlanFinishSuccess(FetchCallback cb, PlanFinishCountData data) {
        PluginRely.runOnUiThread(new PlanFinishSuccessTask(cb, data));
    }

    // 在主线程回调失败结果
    static void notifyPlanFinishFail(FetchCallback cb, int code, String msg) {
        PluginRely.runOnUiThread(new PlanFinishFailTask(cb, code, msg));
    }
}
