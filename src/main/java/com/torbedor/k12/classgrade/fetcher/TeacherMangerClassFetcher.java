/*
 * Sends three teacher-side class requests to the server: a paged read of the students in one
 * class, removal of one student, and removal of a whole class. Each public method builds its own
 * HTTP listener, fires the request through PluginRely, and routes the reply to whichever callback
 * interface was registered through the setters. Listeners are read from the fields when the reply
 * arrives, not when the request starts, so they must be set before the response comes back.
 * Replies are JSON objects in which a "code" of 0 marks success. Every listener call is posted to
 * the UI thread, and the delete paths also dismiss the progress dialog.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.StudentInClass;
import com.torbedor.k12.classgrade.model.bean.StudentInClassBody;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMangerClassFetcher {
    /**
     * Sent as the limit parameter of the student list query, while the caller supplies the offset,
     * so a caller at offset 40 asks for rows 40 to 59.
     */
    private int COUNT_ONE_PAGE = 20;

    /**
     * isFirst and isLoadMore are never sent to the server; the listener captures them and hands
     * them back unchanged in every success or failure callback, so the caller can tell which load
     * a reply belongs to.
     */
    public void getStudentsInClass(final boolean isFirst, final boolean isLoadMore, String calssId, int currentOffset) {
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int what, Object data, Object... args) {
                // Event 0 is handled as a failure and event 5 as a delivered response body; any
                // other event value is ignored, so no callback fires for it.
                switch (what) {
                    case 0:
                        if (mOnLoadStudentInClassListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOnLoadStudentInClassListener.onStudentInClassLoadedFail(isFirst, isLoadMore);
                                }
                            });
                        }
                        break;
                    case 5:
                        // Passes the field's current value, so if the listener was cleared before
                        // the reply arrives, the reply is dropped.
                        handleStudentInClassLoaded(data, isFirst, isLoadMore, mOnLoadStudentInClassListener);
                        break;
                }
            }
        };

        // For example, class "7" at offset 20 gives "?classId=7&offset=20&limit=20" before
        // appendURLParam adds its common parameters.
        String urlStr = Url.URL_TEACHER_GET_STU_IN_CLASS + "?classId=" + calssId + "&offset=" + currentOffset
                + "&limit=" + COUNT_ONE_PAGE;
        String url = PluginRely.appendURLParam(urlStr);
        int requestType = CacheMode.NET_ONLY.getRequstType();
        // No cache listener is passed, so only the network reply reaches netListener.
        PluginRely.getUrlString(requestType, url, netListener, null);
    }

    /**
     * Parses the raw reply with org.json and reports through the listener given as an argument
     * rather than through the field. The whole parse, not just the callback, runs inside the
     * UI-thread runnable.
     */
    public void handleStudentInClassLoaded(final Object data, final boolean isFirst, final boolean isLoadMore,
                                           final IOnStudentInClassLoadedListener listener) {
        if (listener != null) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(String.valueOf(data));
                        int code = jsonObject.optInt("code");
                        // When the code is 0 but "body" is empty, neither callback fires, so the
                        // caller's loading state stays as it was.
                        if (code == 0) {
                            String body = jsonObject.optString("body");
                            if (!TextUtils.isEmpty(body)) {
                                StudentInClassBody studentInClassBody = JSON.parseObject(body,
                                        StudentInClassBody.class);

                                listener.onStudentInClassLoadedSuccess(studentInClassBody, isFirst, isLoadMore);
                            }
                        } else {
                            // getString throws JSONException when "msg" is missing, so that case
                            // falls into the catch below and still reports failure, without a
                            // toast.
                            String msg = jsonObject.getString("msg");
                            PluginRely.showToast(msg);
                            listener.onStudentInClassLoadedFail(isFirst, isLoadMore);
                        }
                    } catch (JSONException e) {
                        LOG.e(e.toString());
                        listener.onStudentInClassLoadedFail(isFirst, isLoadMore);
                    }
                }
            });
        }
    }

    private IOnDeleteStudentListener mOnDeleteStudentListener;

    /**
     * The item supplies the class id, an optional student id and the student code, and the same
     * item object is handed back on success so the caller can remove it from its list.
     */
    public void deleteStuInClass(final StudentInClass item) {
        String stuId = item.getUsr();
        String classId = item.getClassId();
        String code = item.studentCode;


        String url = Url.URL_TEACHER_DELETE_STU_IN_CLASS;
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", classId);
        // The student parameter is sent only when the item has a non-empty id, while classId and
        // studentCode are always put into the map, even when null.
        if (!TextUtils.isEmpty(stuId)) {
            params.put("student", stuId);
        }
        params.put("studentCode", item.studentCode);

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {

            @Override
            public <T> void onHttpEvent(int what, Object data, Object... args) {
                switch (what) {
                    case 0:
                        // The progress dialog is dismissed on both event paths before the result
                        // is examined.
                        hideProgressBar();
                        if (mOnDeleteStudentListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOnDeleteStudentListener.onDeleteStudentFail();
                                }
                            });
                        }
                        break;
                    case 5:
                        hideProgressBar();
                        try {
                            // This is a cast rather than String.valueOf, so a payload that is not
                            // a String throws ClassCastException, which the catch below turns into
                            // a failure callback.
                            String jsonStr = (String) data;
                            com.alibaba.fastjson.JSONObject jsonBody = JSON.parseObject(jsonStr);
                            // When fastjson yields no object, neither branch runs and no callback
                            // is made.
                            if (jsonBody != null) {
                                final int code = jsonBody.getIntValue("code");
                                final String msg = jsonBody.getString("msg");
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A non-zero code only shows the server message and does
                                        // not call onDeleteStudentFail, so the fail callback
                                        // covers only event 0 and exceptions.
                                        if (code != 0) {
                                            PluginRely.showToast(msg);
                                        } else {
                                            if (mOnDeleteStudentListener != null) {
                                                mOnDeleteStudentListener.onDeleteStudentSuccess(item);
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Catches any exception from the cast or the fastjson parse, not only
                            // JSON errors.
                            LOG.e(e.toString());
                            if (mOnDeleteStudentListener != null) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDeleteStudentListener.onDeleteStudentFail();
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        };
        try {
            // STR.getUrledParamStr declares UnsupportedEncodingException. When it is thrown, no
            // request is sent and only the dialog is hidden, with no listener callback.
            PluginRely.postUrlString(false, url, netListener, null, STR.getUrledParamStr(params));
        } catch (UnsupportedEncodingException e) {
            hideProgressBar();
            LOG.e(e.toString());
        }
    }

    private IOnDeleteClassListener mOnDeleteClassListener;

    /**
     * Follows the same flow as deleteStuInClass, but only the class id is posted and the success
     * callback carries no data.
     */
    public void deleteClass(final String classID) {
        String url = Url.URL_TEACHER_DELETE_CLASS;
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", classID);

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {

            @Override
            public void onHttpEvent(int what, Object data, Object... args) {
                switch (what) {
                    case 0:
                        hideProgressBar();
                        if (mOnDeleteClassListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOnDeleteClassListener.onDeleteClassFail();
                                }
                            });
                        }
                        break;
                    case 5:
                        hideProgressBar();
                        try {
                            // Uses String.valueOf instead of a cast, so a non-String payload is
                            // parsed from its toString text.
                            com.alibaba.fastjson.JSONObject jsonBody = JSON.parseObject(String.valueOf(data));
                            if (jsonBody != null) {
                                final int code = jsonBody.getIntValue("code");
                                final String msg = jsonBody.getString("msg");
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As with student deletion, a refusal from the server only
                                        // shows a toast, and onDeleteClassFail is reserved for
                                        // event 0 and exceptions.
                                        if (code != 0) {
                                            PluginRely.showToast(msg);
                                        } else {
                                            if (mOnDeleteClassListener != null) {
                                                mOnDeleteClassListener.onDeleteClassSuccess();
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            LOG.e(e.toString());
                            if (mOnDeleteClassListener != null) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDeleteClassListener.onDeleteClassFail();
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        };
        try {
            PluginRely.postUrlString(false, url, netListener, null, STR.getUrledParamStr(params));
        } catch (UnsupportedEncodingException e) {
            hideProgressBar();
            LOG.e(e.toString());
        }
    }

    /**
     * Posts the dismissal to the UI thread so it can be called from network callbacks.
     * hideProgressDialog takes no request handle, so whatever dialog is open is closed.
     */
    public void hideProgressBar() {
        PluginRely.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PluginRely.hideProgressDialog();
            }
        });
    }

    /**
     * Both callbacks echo the isFirst and isLoadMore flags that were passed to getStudentsInClass.
     */
    public interface IOnStudentInClassLoadedListener {
        void onStudentInClassLoadedSuccess(StudentInClassBody data, boolean isFirst, boolean isLoadMore);

        void onStudentInClassLoadedFail(boolean isFirst, boolean isLoadMore);
    }

    public interface IOnDeleteStudentListener {
        /**
         * Receives the same StudentInClass instance that was passed to deleteStuInClass.
         */
        void onDeleteStudentSuccess(StudentInClass item);

        void onDeleteStudentFail();
    }

    public interface IOnDeleteClassListener {
        void onDeleteClassSuccess();

        void onDeleteClassFail();
    }

    public void setOnLoadStudentInClassListener(IOnStudentInClassLoadedListener mOnLoadStudentInClassListener) {
        this.mOnLoadStudentInClassListener = mOnLoadStudentInClassListener;
    }

    public void setOnDeleteStudentListener(IOnDeleteStudentListener mOnDeleteStudentListener) {
        this.mOnDeleteStudentListener = mOnDeleteStudentListener;
    }

    public void setOnDeleteClassListener(IOnDeleteClassListener mOnDeleteClassListener) {
        this.mOnDeleteClassListener = mOnDeleteClassListener;
    }

    /**
     * Set through setOnLoadStudentInClassListener and read by getStudentsInClass when the reply
     * arrives; handleStudentInClassLoaded uses its argument instead.
     */
    private IOnStudentInClassLoadedListener mOnLoadStudentInClassListener;

}
