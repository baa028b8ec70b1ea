/*
 * Loads the class home data from one URL, can show a cached copy as well, and hands the parsed
 * ClassHomeBody to a FetcherListener. fetch builds a network listener and, when cache is wanted, a
 * cache listener, then starts one GET through PluginRely. Both paths parse through parseData and
 * report via onFetchSuccess or onFetchFail, which post to the UI thread. The mIsFetching flag
 * blocks a second request until the first reports completion or error.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

public class ClassHomeFetcher {

    /**
     * Set once in the constructor and may be null; the null check happens when each posted
     * callback runs.
     */
    private FetcherListener<ClassHomeBody> mListener;
    /** 是否正在抓取数据 */
    private boolean mIsFetching = false;

    public ClassHomeFetcher(FetcherListener<ClassHomeBody> listener) {
        this.mListener = listener;
    }

    /**
     * 拉取网络数据
     */
    public void fetch() {
        // Same as fetch(true), so the cache is consulted as well as the network.
        fetch(true);
    }

    /**
     * 拉取网络数据
     * @param needLoadCache 是否需要访问本地缓存数据(true：需要，false：不需要)
     */
    public void fetch(boolean needLoadCache) {

        // A call made while a request is outstanding does nothing and produces no callback; the
        // flag clears only on event 5 or 0 below.
        if(!mIsFetching) {
            mIsFetching = true;

            String url = PluginRely.appendURLParam(Url.URL_HOME_INFO);
            PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int what, Object object, Object... objects) {
                    switch (what) {
                        // 请求完成
                        case 5: {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(object));
                                // optInt yields 0 when "code" is absent, so a reply without a code
                                // takes the success branch.
                                int code = jsonObject.optInt("code");

                                if(code == 0) {
                                    JSONObject body = jsonObject.optJSONObject("body");
                                    // A missing or unparsable body makes parseData return null,
                                    // which maps to error -2; e.g. {"code":0} alone gives
                                    // onFetchFail(-2, "").
                                    ClassHomeBody classHomeBody = parseData(body);

                                    if(classHomeBody != null) {
                                        onFetchSuccess(classHomeBody, false);
                                    } else {
                                        onFetchFail(-2, "");
                                    }
                                } else {
                                    String msg = jsonObject.optString("msg");
                                    // Server errors pass their own code and message through, e.g.
                                    // {"code":3,"msg":"x"} becomes onFetchFail(3, "x").
                                    onFetchFail(code, msg);
                                }
                            } catch (Throwable t) {
                                LOG.e(t);
                                // Malformed JSON, or anything else thrown while parsing, is
                                // reported as -1 with an empty message.
                                onFetchFail(-1);
                            }
                            // Cleared once the outcome is posted, so a new fetch may start even
                            // before the listener has run on the UI thread.
                            mIsFetching = false;
                        }
                        break;
                        // 请求出错
                        case 0:
                            onFetchFail(-1);
                            mIsFetching = false;
                            break;
                    }
                }
            };

            PluginRely.IPluginHttpCacheListener cacheListener = null;
            // Built only when cached data is wanted; otherwise null is passed and NET_ONLY is
            // chosen below.
            if(needLoadCache) {
                cacheListener = new PluginRely.IPluginHttpCacheListener() {
                    @Override
                    public boolean isCacheAvailable(String s, Object... objects) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(s));
                            int code = jsonObject.optInt("code");

                            if(code == 0) {
                                JSONObject bodyJson = jsonObject.optJSONObject("body");
                                ClassHomeBody body = parseData(bodyJson);
                                // Cached data is reported with isCache true, so one fetch can give
                                // the listener both a cached and a network success.
                                onFetchSuccess(body, true);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // The cache counts as usable whenever its text is non-empty, whether or
                        // not it parsed above.
                        return !TextUtils.isEmpty(s);
                    }
                };
            }

            int cacheMode = needLoadCache ? CacheMode.CACHE_THEN_NET.getRequstType() : CacheMode.NET_ONLY.getRequstType();
            PluginRely.getUrlString(cacheMode, url, netListener, cacheListener);
        }
    }

    /**
     * 解析数据
     */
    private ClassHomeBody parseData(JSONObject json) {
        ClassHomeBody body;

        try {
            // json.toString() on a null object throws, which is caught here, so a missing body
            // yields null.
            body = JSON.parseObject(json.toString(), ClassHomeBody.class);
        } catch (Exception e) {
            LOG.e(e);
            body = null;
        }

        return body;
    }

    /**
     * 抓取成功
     */
    private void onFetchSuccess(final ClassHomeBody body, final boolean isCache) {

        // Posting to the UI thread lets listeners touch views; mListener is read when the task
        // runs.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFetchSuccess(body, isCache);
                }
            }
        });
    }

    /**
     * 抓取失败
     */
    private void onFetchFail(final int errCode, final String msg) {

        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFetchFail(errCode, msg);
                }
            }
        });
    }

    /**
     * Shorthand for failures that carry no server message.
     */
    private void onFetchFail(int errCode) {
        onFetchFail(errCode, "");
    }
}
