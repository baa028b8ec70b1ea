/*
 * Loads a class's reading-plan detail with a network-only GET and delivers a parsed ReadPlanDetail
 * to the caller's FetcherListener. fetch appends the class id directly to the base URL, and its
 * listener sorts the reply into success or failure. onFetchSuccess and onFetchFail post the
 * callback to the UI thread, and failures never carry a message.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

/**
 * 方案详情 抓取类
 *
 */
public class ReadPlanDetailFetcher {

    /**
     * 获取方案详情
     *
     * @param classId 班级ID
     */
    public static void fetch(String classId, final FetcherListener<ReadPlanDetail> listener) {

        // classId is appended directly to URL_READ_PLAN; no separator or encoding is added here.
        String url = PluginRely.appendURLParam(Url.URL_READ_PLAN + classId);
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int what, Object object, Object... objects) {

                switch (what) {
                    // 请求完成
                    case 5: {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(object));
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                JSONObject body = jsonObject.optJSONObject("body");
                                // A null result from parseData, e.g. for {"code":0} with no body,
                                // is passed to onFetchSuccess as is.
                                final ReadPlanDetail data = parseData(body);
                                onFetchSuccess(listener, data);
                            } else {
                                // Non-zero server codes pass through unchanged; parse and
                                // transport problems use -1.
                                onFetchFail(listener, code);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            onFetchFail(listener, -1);
                        }
                    }
                    break;
                    // 请求出错
                    case 0:
                        onFetchFail(listener, -1);
                        break;
                }
            }
        };

        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netListener, null);
    }

    /**
     * 抓取成功
     */
    private static void onFetchSuccess(final FetcherListener<ReadPlanDetail> listener, final ReadPlanDetail data) {

        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFetchSuccess(data, false);
                }
            }
        });
    }

    /**
     * 抓取失败
     */
    private static void onFetchFail(final FetcherListener<ReadPlanDetail> listener, final int errCode) {

        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFetchFail(errCode, "");
                }
            }
        });
    }

    /**
     * 解析数据
     */
    public static ReadPlanDetail parseData(JSONObject json) {
        ReadPlanDetail body;

        try {
            // Public and static, so other code can reuse it; a null json throws inside the try and
            // the method returns null.
            body = JSON.parseObject(json.toString(), ReadPlanDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }

        return body;
    }
}
