/*
 * Supports the teacher's class selection: it fetches the grades and classes that can be chosen
 * together with the classes already created, and it submits newly chosen grade and class pairs for
 * creation. Both listeners are fixed at construction. Each raw reply is parsed by a private
 * handler that checks "code", extracts the body fields it needs and posts the listener call to the
 * UI thread. Failures on both paths use the error codes documented on IOnClassCreatedListener.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassSelected;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSelectClassFetcher {

    /**
     * Either listener may be null, in which case that request type produces no callbacks.
     */
    private IOnClassCreatedListener classCreatedListener;
    private IOnClassLoadedListener classLoadedListener;

    public TeacherSelectClassFetcher(IOnClassCreatedListener classCreatedListener, IOnClassLoadedListener classLoadedListener) {
        this.classCreatedListener = classCreatedListener;
        this.classLoadedListener = classLoadedListener;
    }

    /**
     * Cached data and the network reply go through the same parser and listener, and the success
     * callback carries no source flag, so callers cannot tell which source a result came from.
     */
    public void fetchAllClassList() {
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int what, Object data, Object... args) {
                switch (what) {
                    case 0:
                        if (classLoadedListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A network failure reports code 10 with an empty message.
                                    classLoadedListener.onClassLoadFail(10, "");
                                }
                            });
                        }
                        break;
                    case 5:
                        handleAllClassData(data, classLoadedListener);
                        break;
                }
            }
        };

        PluginRely.IPluginHttpCacheListener cacheListener = new PluginRely.IPluginHttpCacheListener() {
            @Override
            public <T> boolean isCacheAvailable(String data, Object... args) {
                // Runs the parser before deciding availability, so an empty cache string reaches
                // it and reports code 11.
                handleAllClassData(data, classLoadedListener);
                return !TextUtils.isEmpty(data);
            }
        };

        String url = Url.URL_QUERY_ALL_CLASS;
        int requestType = CacheMode.NET_ONLY.getRequstType();
        PluginRely.getUrlString(requestType, PluginRely.appendURLParam(url), netListener, cacheListener);
    }

    /**
     * Joins every selection into one "pair" parameter of gradeId-classId entries separated by
     * commas; for example, grade "3" with classes "1" and "2" gives "3-1,3-2". An empty list sends
     * an empty pair string. The list itself is kept and handed back on success.
     */
    public void commitCreateClasses(final List<ClassSelected> classSelecteds) {
        StringBuilder pairSb = new StringBuilder();
        int count = classSelecteds.size();
        for (int i = 0; i < count; i++) {
            ClassSelected classSelected = classSelecteds.get(i);
            String gradeId = classSelected.getGradeToSelect().getId();
            String classId = classSelected.getId();
            pairSb.append(gradeId);
            pairSb.append("-");
            pairSb.append(classId);
            // Skips the comma after the last entry so the string has no trailing separator.
            if (i < count - 1) {
                pairSb.append(",");
            }
        }
        String pairStr = pairSb.toString();


        String url = Url.URL_CREATE_CLASS;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pair", pairStr);

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {

            @Override
            public <T> void onHttpEvent(int what, Object data, Object... args) {
                switch (what) {
                    case 0:
                        // The dialog is hidden on both event paths before any listener call.
                        hideProgressBar();
                        if (classCreatedListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    classCreatedListener.onClassCreatedFail(10, "");
                                }
                            });
                        }
                        break;
                    case 5:
                        hideProgressBar();
                        handleCreateClassSuccess(classSelecteds, data, classCreatedListener);
                        break;
                }
            }
        };
        try {
            // The URL also gets appendURLParam's common parameters. An encoding failure is only
            // logged, with no callback.
            PluginRely.postUrlString(false, PluginRely.appendURLParam(url), netListener, null, STR.getUrledParamStr(params));
        } catch (UnsupportedEncodingException e) {
            LOG.e(e.toString());
        }
    }

    /**
     * Parsing runs on the thread that delivers the reply, and only the listener calls are posted
     * to the UI thread.
     */
    private void handleCreateClassSuccess(final List<ClassSelected> classSelecteds, final Object data, final IOnClassCreatedListener listener) {
        if (listener != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(String.valueOf(data));
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    String body = jsonObject.optString("body");
                    // "body" is a JSON string nested in the reply. If it is missing, optString
                    // yields "" and new JSONObject("") throws, which becomes code 11.
                    JSONObject bodyObject = new JSONObject(body);
                    // The opt defaults turn a missing inviteCode into "" and a missing isFirst
                    // into 0.
                    final String investCode = bodyObject.optString("inviteCode");
                    final int isFirst = bodyObject.optInt("isFirst");
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClassCreatedSuccess(classSelecteds, isFirst, investCode);
                        }
                    });
                } else {
                    // Error 12 carries the server message.
                    final String msg = jsonObject.getString("msg");
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClassCreatedFail(12, msg);
                        }
                    });
                }
            } catch (JSONException e) {
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClassCreatedFail(11, "");
                    }
                });
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, so the listener passed in is the one used.
     * A success requires body.classList.kclass, body.classList.kgrade and body.createdList all to
     * be non-empty; if any is empty, no callback is made.
     */
    private void handleAllClassData(final Object data, final IOnClassLoadedListener classLoadedListener) {
        if (classLoadedListener != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(String.valueOf(data));
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    JSONObject bodyObj = jsonObject.optJSONObject("body");
                    JSONObject classListObj = bodyObj.optJSONObject("classList");
                    String kclassStr = classListObj.optString("kclass");
                    String kgradeStr = classListObj.optString("kgrade");
                    String createdListStr = bodyObj.optString("createdList");
                    if (!TextUtils.isEmpty(kclassStr) && !TextUtils.isEmpty(kgradeStr) && !TextUtils.isEmpty(createdListStr)) {

                        // Produces three fastjson lists, holding the selectable classes, the
                        // selectable grades and the classes already created, which are passed to
                        // the listener in that order.
                        final List<ClassToSelect> classToSelectList = JSON.parseArray(kclassStr, ClassToSelect.class);
                        final List<GradeToSelect> gradeToSelectList = JSON.parseArray(kgradeStr, GradeToSelect.class);
                        final List<ClassBean> classBeanList = JSON.parseArray(createdListStr, ClassBean.class);

                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                classLoadedListener.onClassLoadedSuccess(classToSelectList, gradeToSelectList, classBeanList);
                            }
                        });

                    }


                } else {
                    // getString throws when "msg" is missing, which turns the reply into code 11
                    // instead of 12.
                    final String msg = jsonObject.getString("msg");
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            classLoadedListener.onClassLoadFail(12, msg);
                        }
                    });
                }
            } catch (JSONException e) {
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        classLoadedListener.onClassLoadFail(11, "");
                    }
                });
            }
        }
    }

    /**
     * Posts the dismissal to the UI thread so network callbacks can call it directly.
     */
    public void hideProgressBar() {
        PluginRely.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PluginRely.hideProgressDialog();
            }
        });
    }

    public interface IOnClassCreatedListener {
        /**
         * isFirst is the server's integer flag, 0 when absent, and investCode carries the reply's
         * "inviteCode" value.
         */
        void onClassCreatedSuccess(List<ClassSelected> params, int isFirst, String investCode);

        /**
         * @param errorCode 10 net error, 11 parse error, 12 data error
         */
        void onClassCreatedFail(int errorCode, String msg);
    }

    public interface IOnClassLoadedListener {
        void onClassLoadedSuccess(List<ClassToSelect> classToSelectList,
                                  List<GradeToSelect> gradeToSelectList,
                                  List<ClassBean> classBeanList);

        /**
         * Receives the same error code values as onClassCreatedFail.
         */
        void onClassLoadFail(int errorCode, String msg);
    }
}
