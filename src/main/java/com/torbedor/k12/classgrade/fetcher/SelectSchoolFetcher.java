/*
 * Loads school-selection data from the server in three ways: regions under an optional parent
 * code, the schools of one region, and up to 20 schools near a coordinate. Each public fetch
 * builds a query URL, passes it through PluginRely.appendURLParam and issues a GET. Its HTTP
 * listener reports failure on event type 0 and hands event type 5 data to a private handler. The
 * two region-based fetches also send any cached text through the same handler, flagged as cached.
 * Handlers parse the JSON envelope and call the registered listener on the UI thread, so listeners
 * must be set before replies arrive.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginRely.IPluginHttpCacheListener;
import com.torbedor.iReader.plugin.PluginRely.IPluginHttpListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;
import com.torbedor.k12.classgrade.util.Url;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSchoolFetcher {
    /**
     * Receives region lists. It is read each time a region reply or cache entry arrives, so if it
     * is null at that moment the result is dropped with no callback.
     */
    private IOnAreasLoadedListener onAreasLoadedListener;

    /**
     * Receives the schools of one region from fetchSchoolOfArea, for both cached and network
     * results.
     */
    private IOnSchoolOfAreaLoadedListener mOnSchoolOfAreaLoadedListener;

    /**
     * Receives the results of fetchSchoolByLocation; this query has no cached results.
     */
    private IOnSchoolByLocationLoadedListener mOnSchoolByLocationLoadedListener;

    /**
     * 获取指定位置周围的学校
     */
    public void fetchSchoolByLocation(float longitude, float latitude) {
        // A new listener is made for each request, and it reads the listener field when the event
        // arrives, not when the request is made.
        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public void onHttpEvent(int eventType, Object data, Object... obj) {
                switch (eventType) {
                    case 0:
                        if (mOnSchoolByLocationLoadedListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOnSchoolByLocationLoadedListener.onSchoolByLocationLoadedFail();
                                }
                            });
                        }
                        break;
                    case 5:
                        // Parsing and the success or failure callback both happen in
                        // handleSchoolByLocationData, on the UI thread.
                        handleSchoolByLocationData(data, mOnSchoolByLocationLoadedListener);
                    default:
                        break;
                }
            }
        };

        // Floats are appended in Java's default text form: longitude 116.4f and latitude 39.9f
        // give ?longitude=116.4&latitude=39.9&limit=20, asking for at most 20 schools.
        String url = Url.URL_QUERY_SCHOOL + "?longitude=" + longitude + "&latitude=" + latitude + "&limit=20";
        // Network only: no cache listener is passed below, so this query never parses cached text.
        int cacheType = CacheMode.NET_ONLY.getRequstType();
        PluginRely.getUrlString(cacheType, PluginRely.appendURLParam(url), netListener, null, new Object[0]);
    }

    /**
     * 根据所选的区域获取相应的学校
     */
    public void fetchSchoolOfArea(String code, int currentPage, boolean isLoadMore) {
        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public void onHttpEvent(int eventType, Object data, Object... obj) {
                switch (eventType) {
                    case 0:
                        if (mOnSchoolOfAreaLoadedListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOnSchoolOfAreaLoadedListener.onFail(false);
                                }
                            });
                        }
                        break;
                    case 5:
                        // isLoadMore and currentPage are captured from the call and handed back
                        // unchanged with the parsed page.
                        handleSchoolOfAreaData(data, mOnSchoolOfAreaLoadedListener, false, isLoadMore, currentPage);
                    default:
                        break;
                }
            }
        };
        // Cached text goes through the same handler as a network reply but with isFromCash = true,
        // so the listener can tell cached results from network ones.
        IPluginHttpCacheListener cacheListener = new IPluginHttpCacheListener() {

            @Override
            public boolean isCacheAvailable(String data, Object... args) {
                handleSchoolOfAreaData(data, mOnSchoolOfAreaLoadedListener, true, isLoadMore, currentPage);
                // Returns true only for non-empty cached text. With a null or empty cache the
                // handler above still runs while a listener is set: the parse fails and the
                // listener gets onFail(true).
                return !TextUtils.isEmpty(data);
            }
        };
        // The whole region is asked for as one page, since limit is Integer.MAX_VALUE, appended as
        // 2147483647. code is appended as given.
        String url = Url.URL_QUERY_SCHOOL + "?code=" + code + "&page=" + currentPage
                + "&limit=" + Integer.MAX_VALUE;
        // The cache is tried first, then the network, and the cache listener above judges the
        // cached text.
        int cacheType = CacheMode.CACHE_THEN_NET.getRequstType();
        PluginRely.getUrlString(cacheType, PluginRely.appendURLParam(url), netListener, cacheListener, new Object[0]);
    }

    /**
     * 获取地区信息
     */
    public void fetchAreaInfo(String code) {
        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public void onHttpEvent(int eventType, Object data, Object... obj) {
                switch (eventType) {
                    case 0:
                        if (onAreasLoadedListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onAreasLoadedListener.onFail(false);
                                }
                            });
                        }
                        break;
                    case 5:
                        handleAreaData(data, onAreasLoadedListener, false);
                    default:
                        break;
                }
            }
        };
        IPluginHttpCacheListener cacheListener = new IPluginHttpCacheListener() {

            @Override
            public boolean isCacheAvailable(String data, Object... args) {
                // Cached region text is parsed with isFromCache = true; an empty or missing cache
                // makes the parse fail, so a set listener gets onFail(true).
                handleAreaData(data, onAreasLoadedListener, true);
                return !TextUtils.isEmpty(data);
            }
        };
        // A null or empty code requests URL_QUERY_AREA unchanged; otherwise the code is added as
        // an extra &code= parameter.
        String url = TextUtils.isEmpty(code) ? Url.URL_QUERY_AREA : Url.URL_QUERY_AREA + "&code=" + code;
        int cacheType = CacheMode.CACHE_THEN_NET.getRequstType();
        PluginRely.getUrlString(cacheType, PluginRely.appendURLParam(url), netListener, cacheListener, new Object[0]);
    }

    /**
     * Parses a location reply on the UI thread. The expected shape is {code: 0, body: {msg: <array
     * of schools>}}. A non-zero code shows the server's msg as a toast and reports failure.
     */
    private void handleSchoolByLocationData(final Object data, final IOnSchoolByLocationLoadedListener listener) {
        if (listener != null) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // data arrives as an Object. String.valueOf turns null into the text null,
                        // which JSONObject rejects, so the catch reports a failure.
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            // A missing "body" object makes getJSONObject throw JSONException,
                            // which the catch below reports as a failure.
                            String arrayStr = jsonObject.getJSONObject("body").optString("msg");
                            // If the msg array text is empty or missing, neither listener method
                            // is called for this reply.
                            if (!TextUtils.isEmpty(arrayStr)) {
                                List<SelectSchoolSchool> areaList = JSON.parseArray(arrayStr, SelectSchoolSchool.class);
                                listener.onSchoolByLocationLoadedSuccess(areaList);
                            }
                        } else {
                            // getString throws if msg is absent; the catch then still calls
                            // onSchoolByLocationLoadedFail, only without a toast.
                            PluginRely.showToast(jsonObject.getString("msg"));
                            listener.onSchoolByLocationLoadedFail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSchoolByLocationLoadedFail();
                    }
                }
            });
        }
    }

    /**
     * Uses the same envelope as the location handler, plus body.count, which is passed to
     * onSuccess with the parsed list. The cache, load-more and page values are passed back as they
     * came in, so the listener can tell where the list came from and which request it answers.
     */
    private void handleSchoolOfAreaData(final Object data, final IOnSchoolOfAreaLoadedListener listener, final boolean isFromCash, final boolean isLoadMore, final int currentPage) {
        if (listener != null) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            // A missing body throws JSONException here, and the catch reports it
                            // as onFail with the same cache flag.
                            JSONObject body = jsonObject.getJSONObject("body");
                            int count = body.optInt("count");
                            String arrayStr = body.optString("msg");
                            // Empty msg text produces no callback at all.
                            if (!TextUtils.isEmpty(arrayStr)) {
                                List<SelectSchoolSchool> areaList = JSON.parseArray(arrayStr, SelectSchoolSchool.class);
                                listener.onSuccess(count, areaList, isFromCash, isLoadMore, currentPage);
                            }
                        } else {
                            // If msg is absent, getString throws first, so the catch calls onFail
                            // and no toast is shown.
                            PluginRely.showToast(jsonObject.getString("msg"));
                            listener.onFail(isFromCash);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(isFromCash);
                    }
                }
            });
        }
    }

    /**
     * Region replies differ from school replies: the array is body itself, not body.msg, as in
     * {code: 0, body: [...]}.
     */
    private void handleAreaData(final Object data, final IOnAreasLoadedListener listener, final boolean isFromCache) {
        if (listener != null) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            // optString returns the body array as JSON text, which fastjson maps
                            // to SelectSchoolArea objects. A missing body gives an empty string
                            // and no callback.
                            String arrayStr = jsonObject.optString("body");
                            if (!TextUtils.isEmpty(arrayStr)) {
                                List<SelectSchoolArea> areaList = JSON.parseArray(arrayStr, SelectSchoolArea.class);
                                listener.onSuccess(areaList, isFromCache);
                            }
                        } else {
                            // A missing msg throws here, and the catch reports onFail instead,
                            // without a toast.
                            PluginRely.showToast(jsonObject.getString("msg"));
                            listener.onFail(isFromCache);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(isFromCache);
                    }
                }
            });
        }
    }

    public void setOnAreasLoadedListener(IOnAreasLoadedListener listener) {
        this.onAreasLoadedListener = listener;
    }

    /**
     * Callbacks run on the UI thread; isFromCache tells whether the list or the failure came from
     * cached text.
     */
    public interface IOnAreasLoadedListener {
        void onSuccess(List<SelectSchoolArea> areas, boolean isFromCache);

        void onFail(boolean isFromCache);
    }

    /**
     * count is body.count from the reply, read apart from the list. isLoadMore and currentPage are
     * the values passed to fetchSchoolOfArea.
     */
    public interface IOnSchoolOfAreaLoadedListener {
        void onSuccess(int count, List<SelectSchoolSchool> areaList, boolean isFromCash, boolean isLoadMore, int currentPage);

        void onFail(boolean isFromCash);
    }

    /**
     * Network-only counterpart with no cache flag. Failure covers event type 0, non-zero codes and
     * replies that cannot be parsed.
     */
    public interface IOnSchoolByLocationLoadedListener {
        void onSchoolByLocationLoadedSuccess(List<SelectSchoolSchool> areaList);

        void onSchoolByLocationLoadedFail();
    }

    public void setOnSchoolOfAreaLoadedListener(IOnSchoolOfAreaLoadedListener listener) {
        this.mOnSchoolOfAreaLoadedListener = listener;
    }

    public void setOnSchoolByLocationLoadedListener(IOnSchoolByLocationLoadedListener listener) {
        this.mOnSchoolByLocationLoadedListener = listener;
    }
}
