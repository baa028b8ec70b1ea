/*
 * Fetches one class's information by id and delivers a parsed ClassRoom to a FetcherListener on
 * the UI thread. queryClassInfo puts the class id in the query string, sends a network-only GET,
 * and its listener parses the reply with fastjson. Every failure reaches the listener as error -1
 * with an empty message, whatever the server code. On a server error the server's message is shown
 * as a toast instead.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassRoom;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

public class MyClassRoomFetcher {

    /**
     * May be null; then a completed reply is parsed but nothing is posted, and the error paths
     * skip the callback.
     */
    private FetcherListener<ClassRoom> onClassInfoLoadListener;

    public MyClassRoomFetcher(FetcherListener<ClassRoom> onClassInfoLoadListener) {
        this.onClassInfoLoadListener = onClassInfoLoadListener;
    }

    /**
     * 查询班级信息
     *
     * @param classId 班级id
     */
    public void queryClassInfo(String classId) {

        // classId is concatenated without URL encoding.
        String url = PluginRely.appendURLParam(Url.URL_BOOK_CORNER_QUERY_BOOKS_CLASS + "?classId=" + classId);

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {

            @Override
            public <T> void onHttpEvent(int what, Object object, Object... objects) {

                switch (what) {
                    // 请求完成
                    case 5:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(object));
                            final int code = jsonObject.optInt("code");
                            // msg falls back to "" when absent, so the toast below never receives
                            // null from here.
                            final String msg = jsonObject.optString("msg", "");
                            if (onClassInfoLoadListener != null) {
                                if (code == 0) {
                                    String body = jsonObject.optString("body");
                                    // Parsing runs on the thread that delivers the event; a
                                    // malformed body throws into the catch below and becomes error
                                    // -1.
                                    final ClassRoom classRoom = JSON.parseObject(body, ClassRoom.class);

                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onClassInfoLoadListener.onFetchSuccess(classRoom, false);
                                        }
                                    });
                                } else {

                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The server's code is replaced by -1; its message
                                            // reaches the user only through the toast.
                                            onClassInfoLoadListener.onFetchFail(-1, "");
                                            PluginRely.showToast(msg);
                                        }
                                    });
                                }
                            }
                        } catch (final Throwable e) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onClassInfoLoadListener != null) {
                                        // Logged on the UI thread, and only when a listener is
                                        // set.
                                        LOG.e(e.toString());
                                        onClassInfoLoadListener.onFetchFail(-1, "");
                                    }
                                }
                            });
                        }
                        break;
                    // 请求出错
                    case 0:
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onClassInfoLoadListener != null) {
                                    // Transport errors use the same -1 as parse and server errors,
                                    // so callers cannot tell these cases apart by code.
                                    onClassInfoLoadListener.onFetchFail(-1, "");
                                }
                            }
                        });
                        break;
                }
            }
        };
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netListener, null);
    }

}
