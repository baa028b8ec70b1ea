/*
 * Looks up a teacher's class information by invite code with one network-only GET and hands the
 * result to a FetcherListener on the UI thread. fetch builds the URL and the callback. A zero-code
 * response goes through parseData into onFetchSuccess, and every other outcome goes into
 * onFetchFail. The class keeps no state, so separate calls do not affect each other.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

public class TeacherClassListFetcher {

    public static void fetch(String inviteCode, FetcherListener<InvitCodeInfo> listener) {
        // inviteCode goes into the query string as given, by plain string concatenation.
        String url = PluginRely.appendURLParam(Url.URL_CODE_CLASS_LIST + "?inviteCode=" + inviteCode);
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int action, Object msg, Object... param) {
                switch (action) {
                    case 5://请求完成
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg));
                            int code = jsonObject.optInt("code");

                            String errMsg = jsonObject.optString("msg", "");
                            if (code == 0) {
                                JSONObject body = jsonObject.optJSONObject("body");
                                // A missing body makes parseData fail inside its own try and
                                // return null, which lands in the no-class branch below.
                                InvitCodeInfo info = parseData(body);
                                if (info != null) {
                                    onFetchSuccess(listener, info);
                                } else {
                                    // This branch is reached with code 0; for example a response
                                    // {"code":0} with no body gives onFetchFail(listener, 0, the
                                    // fixed no-classes message).
                                    onFetchFail(listener, code, "该老师暂无班级");
                                }
                            } else {
                                onFetchFail(listener, code, errMsg);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Non-JSON responses and network failures both report -1 with an empty
                            // message, so callers cannot tell them apart by code.
                            onFetchFail(listener, -1, "");
                        }
                        break;
                    case 0://请求失败
                        onFetchFail(listener, -1, "");
                        break;
                    default:
                        break;
                }
            }
        };

        // This returns false for every lookup, so no cached response is declared usable.
        PluginRely.IPluginHttpCacheListener cacheListener = new PluginRely.IPluginHttpCacheListener() {
            @Override
            public <T> boolean isCacheAvailable(String s, Object... objects) {
                return false;
            }
        };

        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netListener, cacheListener);
    }


    /**
     * Both helpers post to the UI thread and check the listener there, so a null listener is
     * allowed and simply ignored.
     */
    private static void onFetchSuccess(
            final FetcherListener<InvitCodeInfo> listener,
            final InvitCodeInfo body) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // isCache is passed as false here.
                    listener.onFetchSuccess(body, false);
                }
            }
        });
    }

    private static void onFetchFail(
            final FetcherListener<InvitCodeInfo> listener,
            final int errCode,
            final String errMsg) {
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
     * Returns null on any exception, including a NullPointerException from a null body or a
     * fastjson mapping error.
     */
    private static InvitCodeInfo parseData(JSONObject body) {
        InvitCodeInfo result = null;
        try {
            result = JSON.parseObject(body.toString(), InvitCodeInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
