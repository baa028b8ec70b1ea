/*
 * Loads plan-completion counts for one task and reports a parsed PlanFinishCountData to the
 * listener given at construction. loadData sends a network-only GET with the task id as a query
 * parameter. It also passes a cache listener that turns down any cached text. Replies are parsed
 * with fastjson and routed through static helpers that post to the UI thread. Server codes pass
 * through, a body that fails to parse is reported with code 0, and parse or transport errors use
 * -1.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

public class ReadPlanFinishCountFetcher {

    /**
     * May be null; the helpers check it before calling.
     */
    private FetcherListener<PlanFinishCountData> mListener;

    public ReadPlanFinishCountFetcher(FetcherListener<PlanFinishCountData> listener) {
        this.mListener = listener;
    }

    public void loadData(String taskId) {
        // taskId is concatenated without URL encoding.
        String url = PluginRely.appendURLParam(Url.URL_PLAN_FINISH_COUNT + "?taskId=" + taskId);
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int what, Object object, Object... objects) {
                switch (what) {
                    // 请求完成
                    case 5: {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(object));
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg", "");

                            if (code == 0) {
                                JSONObject bodyJson = jsonObject.optJSONObject("body");
                                PlanFinishCountData body = parseData(bodyJson);

                                if (body != null) {
                                    onFetchSuccess(mListener, body);
                                } else {
                                    // Here code is always 0, so a missing or unparsable body
                                    // reaches the listener as onFetchFail(0, "").
                                    onFetchFail(mListener, code, "");
                                }
                            } else {
                                // e.g. {"code":5,"msg":"x"} becomes onFetchFail(5, "x"); a missing
                                // msg becomes "".
                                onFetchFail(mListener, code, msg);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            onFetchFail(mListener, -1, "");
                        }
                    }

                    break;
                    // 请求出错
                    case 0:
                        onFetchFail(mListener, -1, "");
                        break;
                }
            }
        };

        PluginRely.IPluginHttpCacheListener cacheListener = new PluginRely.IPluginHttpCacheListener() {
            @Override
            public <T> boolean isCacheAvailable(String s, Object... objects) {
                // Returns false for any cached text, so this listener never marks a cache entry as
                // usable.
                return false;
            }
        };

        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netListener, cacheListener);
    }

    /**
     * Static helpers take the listener as an argument and check it for null when the posted task
     * runs.
     */
    private static void onFetchSuccess(final FetcherListener<PlanFinishCountData> listener, final PlanFinishCountData body) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFetchSuccess(body, false);
                }
            }
        });
    }

    private static void onFetchFail(final FetcherListener<PlanFinishCountData> listener, final int errCode, final String errMsg) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFetchFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 解析数据
     */
    private static PlanFinishCountData parseData(JSONObject body) {
        // Starts as null, so a parse exception, including one from a null body, leaves null as the
        // result.
        PlanFinishCountData data = null;
        try {
            data = JSON.parseObject(body.toString(), PlanFinishCountData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

}
