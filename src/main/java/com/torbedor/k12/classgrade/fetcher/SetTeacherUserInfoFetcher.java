/*
 * Sends a teacher's name and school to the server as a form-encoded POST, either to create the
 * teacher record (commitTeacherInfo) or to update it (reSubmitTeacherInfo). Each call closes the
 * plugin progress dialog when its reply or failure event arrives. A zero code notifies the
 * matching listener on the UI thread, and a non-zero code shows the server's msg as a toast. Only
 * the create call reads a value from the reply: body.date, handed to
 * IOnSetTeacherUserInfoListener. Both listener fields are read when the reply arrives.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginRely.IPluginHttpListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetTeacherUserInfoFetcher {
    private IOnUpdateTeacherUserInfoListener mUpdateTeacherInfoListener;
    private IOnSetTeacherUserInfoListener mSetTeacherUserInfoListener;

    public interface IOnUpdateTeacherUserInfoListener {
        void onUpdateTeacherUserInfoSuccess();
    }

    public interface IOnSetTeacherUserInfoListener {
        void onSetTeacherUserInfoSuccess(String expireDate);
    }

    /**
     * Posts userName and the school id to URL_UPDATE_TEACHER_INFO. On failure no listener is
     * called: the dialog is closed and, for a non-zero code, msg is shown as a toast.
     */
    public void reSubmitTeacherInfo(final String userName, final String schoolId) {
        String url = Url.URL_UPDATE_TEACHER_INFO;
        Map<String, String> postParams = new HashMap<>();
        postParams.put("userName", userName);
        postParams.put("school", schoolId);

        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public void onHttpEvent(int eventType, Object data, Object... obj) {
                switch (eventType) {
                    case 0:
                        // Event 0 only closes the dialog; the caller gets no failure callback.
                        hideProgressBar();
                        break;
                    case 5:
                        hideProgressBar();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            final int code = jsonObject.optInt("code");
                            // code and msg are read before the thread switch, so the Runnable
                            // captures plain final values rather than the JSON object.
                            final String msg = jsonObject.optString("msg", "");
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 0) {
                                        if (mUpdateTeacherInfoListener != null) {
                                            mUpdateTeacherInfoListener.onUpdateTeacherUserInfoSuccess();
                                        }
                                    } else {
                                        PluginRely.showToast(msg);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            // A parse error is only logged; the dialog was already closed above.
                            LOG.e(e.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        };

		// getUrledParamStr can throw UnsupportedEncodingException. In that case nothing is sent,
		// so the dialog is closed here, because no HTTP event will close it.
		try {
			PluginRely.postUrlString(false, url, netListener, null,
					STR
							.getUrledParamStr(postParams), new Object[0]);
		} catch (UnsupportedEncodingException e) {
			hideProgressBar();
			LOG.e(e.toString());
		}
    }

    /**
     * Sends the same POST as reSubmitTeacherInfo but to URL_CREATE_TEACHER_INFO, and a success
     * carries the date parsed from the reply.
     */
    public void commitTeacherInfo(final String name, final String school) {
        String url = Url.URL_CREATE_TEACHER_INFO;
        Map<String, String> postParams = new HashMap<>();
        postParams.put("userName", name);
        postParams.put("school", school);

        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public void onHttpEvent(int eventType, Object data, Object... obj) {
                switch (eventType) {
                    case 0:
                        hideProgressBar();
                        break;
                    case 5:
                        hideProgressBar();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            final int code = jsonObject.optInt("code");
                            final String msg = jsonObject.optString("msg", "");
                            if (code == 0) {
                                // The date is parsed on the callback thread before posting, so the
                                // UI Runnable only passes the string on.
                                final String date = parseBodyDate(jsonObject);
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mSetTeacherUserInfoListener != null) {
                                            mSetTeacherUserInfoListener.onSetTeacherUserInfoSuccess(date);
                                        }
                                    }
                                });
                            } else {
                                PluginRely.showToast(msg);
                            }
                        } catch (Throwable e) {
                            LOG.e(e.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        };

		try {
			PluginRely.postUrlString(false, url, netListener, null,
					STR
							.getUrledParamStr(postParams), new Object[0]);
		} catch (UnsupportedEncodingException e) {
			hideProgressBar();
			LOG.e(e.toString());
		}
    }

    /**
     * 解析提交成功后服务器返回的日期
     */
    private String parseBodyDate(JSONObject jsonObject) {
        // Returns an empty string unless body.date is present. A missing body makes optJSONObject
        // return null, the optString call then throws NullPointerException, and the catch logs it,
        // leaving the default.
        String expireDate = "";
        try {
            JSONObject bodyJsonObject = jsonObject.optJSONObject("body");
            expireDate = bodyJsonObject.optString("date", "");
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
        return expireDate;
    }

    /**
     * Posts the dismissal to the main looper, so the dialog is closed on the UI thread whatever
     * thread calls this.
     */
    private void hideProgressBar() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                PluginRely.hideProgressDialog();
            }
        });
    }

    public void setUpdateTeacherInfoListener(IOnUpdateTeacherUserInfoListener listener) {
        this.mUpdateTeacherInfoListener = listener;
    }

    public void setSetTeacherUserInfoListener(IOnSetTeacherUserInfoListener listener) {
        this.mSetTeacherUserInfoListener = listener;
    }
}
