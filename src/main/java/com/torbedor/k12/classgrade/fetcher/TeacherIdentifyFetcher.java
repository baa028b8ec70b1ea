/*
 * Requests the teacher identification status over the network and reports it through a
 * FetcherListener on the UI thread. It keeps two public static fields: a busy flag and a
 * timestamp. fetch raises sIsFetching, and the response callback lowers it after a completed or
 * failed request. On a zero code the callback also sets sLastFetchStamp from
 * SystemClock.elapsedRealtime, pushed one day ahead when the parsed bean reports its last step.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.IdentifyBean;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

public class TeacherIdentifyFetcher {

    /**
     * This is set true at the start of every fetch and cleared only on action 5 or 0; fetch does
     * not check it, so calls can overlap.
     */
    public static volatile boolean sIsFetching = false;
    /**
     * Milliseconds on the elapsedRealtime clock, which counts from boot; it stays 0 until the
     * first zero-code response.
     */
    public static volatile long sLastFetchStamp = 0;

    public static void fetch(final FetcherListener<IdentifyBean> listener) {
        sIsFetching = true;
        String url = PluginRely.appendURLParam(Url.URL_TEACHER_IDENTIFY);
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int action, Object msg, Object... param) {
                switch (action) {
                    case 5://请求完成

                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg));
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                JSONObject body = jsonObject.optJSONObject("body");
                                // parseData returns null for a missing body or a mapping error,
                                // and that null is still delivered through onFetchSuccess.
                                IdentifyBean bean = parseData(body);
                                onFetchSuccess(listener, bean, false);
                                if (bean != null && bean.isLastStep()) {
                                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day and
                                    // fits in an int before it is added to the long clock value.
                                    sLastFetchStamp = SystemClock.elapsedRealtime()
                                            + 24 * 60 * 60 * 1000;
                                } else {
                                    // Otherwise the stamp is just the current clock reading.
                                    sLastFetchStamp = SystemClock.elapsedRealtime();
                                }
                            } else {
                                // A non-zero server code, and the -1 used for parse errors and
                                // network failure, all arrive with an empty message.
                                onFetchFail(listener, code);
                            }
                        } catch (Throwable e) {
                            LOG.e(e);
                            onFetchFail(listener, -1);
                        }
                        // The flag is cleared after the callbacks are posted, so it can read false
                        // before the listener actually runs on the UI thread.
                        sIsFetching = false;
                        break;
                    case 0://请求失败
                        onFetchFail(listener, -1);
                        sIsFetching = false;
                        break;
                    default:
                        break;
                }
            }
        };

        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netListener, null);
    }

    private static IdentifyBean parseData(JSONObject body) {
        IdentifyBean info = null;
        try {
            info = JSON.parseObject(body.toString(), IdentifyBean.class);
        } catch (Exception e) {
            LOG.e(e);
        }
        return info;
    }


    private static void onFetchFail(
            final FetcherListener<IdentifyBean> listener,
            final int errCode) {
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
     * isCache comes from the caller, and fetch passes false.
     */
    private static void onFetchSuccess(
            final FetcherListener<IdentifyBean> listener,
            final IdentifyBean body,
            final boolean isCache) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFetchSuccess(body, isCache);
                }
            }
        });
    }
}
