/*
 * Takes a student out of a class by posting the class id from a ClassBean. The listener given to
 * the constructor hears the outcome on the UI thread. Success hands back the position and item
 * passed to exitClass. A failure event, a non-zero code (after a toast of the server msg) or a
 * reply that cannot be parsed all call onStuExitClassFail. The progress dialog is closed when the
 * reply arrives and, while a listener is set, on a failure event.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginRely.IPluginHttpListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StuMangerClassFetcher {

    /**
     * Set only at construction; with no setter, each fetcher reports to one listener.
     */
    private IOnStuExitClassListener mOnStuExitClassListener;

    public StuMangerClassFetcher(IOnStuExitClassListener listener) {
        this.mOnStuExitClassListener = listener;
    }

    public interface IOnStuExitClassListener {
        void onStuExitClassSuccess(int position, ClassBean classBean);

        void onStuExitClassFail();
    }

    /**
     * 请求数据退出班级
     */
    public void exitClass(final int position, final ClassBean item) {

        String url = Url.URL_STU_EXIT_CLASS;
        // item must be non-null; its classId is the only value sent.
        String classId = item.classId;
        Map<String, String> postParams = new HashMap<>();
        postParams.put("classId", classId);

        IPluginHttpListener netListener = new IPluginHttpListener() {
            @Override
            public void onHttpEvent(int eventType, Object data, Object... args) {
                switch (eventType) {
                    case 0:
                        // Dismissing the dialog and calling the failure callback happen together
                        // in one UI-thread task.
                        if (mOnStuExitClassListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PluginRely.hideProgressDialog();
                                    mOnStuExitClassListener.onStuExitClassFail();
                                }
                            });
                        }
                        break;
                    case 5:
                        // The dialog is closed before parsing, so it goes away even when the reply
                        // cannot be parsed.
                        PluginRely.hideProgressDialog();
                        try {
                            final JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            // The JSON object and code are final so the UI Runnable can choose
                            // success or failure from them.
                            final int code = jsonObject.optInt("code");
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 0) {
                                        mOnStuExitClassListener.onStuExitClassSuccess(position, item);
                                    } else {
                                        PluginRely.showToast(jsonObject.optString("msg"));
                                        mOnStuExitClassListener.onStuExitClassFail();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            if (mOnStuExitClassListener != null) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnStuExitClassListener.onStuExitClassFail();
                                    }
                                });
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

		// If encoding the form body throws, nothing is sent: the dialog is closed and the error
		// logged, with no listener callback.
		try {
			PluginRely.postUrlString(false, url, netListener, null,
					STR
							.getUrledParamStr(postParams), new Object[0]);
		} catch (UnsupportedEncodingException e) {
			PluginRely.hideProgressDialog();
			LOG.e(e.toString());
		}
    }


}
