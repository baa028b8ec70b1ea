/*
 * Binds a student to a class by sending the student's name, student code and invite code as query
 * parameters of a network-only GET. The reply's code decides the outcome: 0 gives
 * onFetchSuccess(null, false), and any other code gives onFetchFail with that code and the server
 * msg. A failure event or a reply that cannot be parsed gives onFetchFail(-1, ""). Every callback
 * is posted to the UI thread and skipped when the listener is null.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginRely.IPluginHttpListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StuBindStudentCodeFetcher {

    public static void fetch(final String studentName, final String studentCode, final String inviteCode, final FetcherListener listener) {
        StringBuilder url = new StringBuilder(Url.URL_STU_BIND_CODE);
        // The three values are URL encoded as UTF-8 before being appended.
        url.append("?name=").append(encode(studentName));
        url.append("&studentCode=").append(encode(studentCode));
        url.append("&inviteCode=").append(encode(inviteCode));

        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int eventType, Object data, Object... args) {
                // Event types other than 0 and 5 match no case and produce no callback.
                switch (eventType) {
                    case 0:
                        onFetchFail(listener, -1, "");
                        break;
                    case 5:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            int code = jsonObject.optInt("code");
                            String errMsg = jsonObject.optString("msg");

                            if (code == 0) {
                                // No body is read from a successful reply, so the success payload
                                // is always null and the cache flag false.
                                onFetchSuccess(listener,null,false);
                            } else {
                                onFetchFail(listener, code, errMsg);
                            }
                        } catch (Throwable e) {
                            LOG.e(e);
                            onFetchFail(listener, -1, "");
                        }
                        break;
                }
            }
        };

        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(),
                PluginRely.appendURLParam(url.toString()), netListener, null, new Object[0]);
    }

    /**
     * The null check sits inside the Runnable, so a null listener still posts an empty task to the
     * UI thread.
     */
    private static void onFetchFail(final FetcherListener listener, final int errCode, final String errMsg) {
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
     * Returns null for null input and the raw value if UTF-8 is not supported, so the URL is still
     * built in that case.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static void onFetchSuccess(final FetcherListener listener, final Object body, final boolean isCache) {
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
