/*
 * Handles the HTTP reply to a student name commit, holding the presenter and name for the tasks it
 * posts. Event 0 posts ShowCommitFailTask and a zero "code" in event 5 posts GoToSelectClassTask,
 * both to the UI thread; non-zero codes are handled on the calling thread.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

import org.json.JSONObject;
import com.torbedor.k12.classgrade.util.Const;

final class WriteNameHttpListener implements PluginRely.IPluginHttpListener {


  final String studentName;
  final StuWriteNamePresenter presenter;

    WriteNameHttpListener(StuWriteNamePresenter presenter,String studentName) {
        this.presenter=presenter;
        this.studentName=studentName;
    }

    @Override
    public <T> void onHttpEvent(int eventType, Object t, Object... objects) {
        switch (eventType) {
            case 0:
                PluginRely.runOnUiThread(new ShowCommitFailTask(this));
                break;
            case 5:
                try {
                    JSONObject json = new JSONObject(String.valueOf(t));
                    // optInt returns 0 when "code" is missing, so a reply without it takes the
                    // success path.
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    if (0 == code) {
                        PluginRely.runOnUiThread(new GoToSelectClassTask(this));
                    } else {
                        // Only the non-zero branches check the view here; the success path checks
                        // it later inside onCommitSuccess.
                        if (!presenter.isViewAttached()) return;
                        switch (code) {
                            // ID_EXISTS counts as success: msg is toasted if present, then
                            // onCommitSuccess runs as for code 0.
                            case Const.ErrorCode.ID_EXISTS:
                                if (!TextUtils.isEmpty(msg)) {
                                    PluginRely.showToast(msg);
                                }
                                presenter.onCommitSuccess(studentName);
                                break;
                            default:
                                // Code -1 or an empty msg falls back to the fixed toast; e.g. code
                                // 3 with msg "x" shows "x".
                                if (-1 != code && !TextUtils.isEmpty(msg)) {
                                    PluginRely.showToast(msg);
                                } else {
                                    PluginRely.showToast("\u59d3\u540d\u586b\u5199\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                }
                                break;
                        }
                    }
                } catch (Throwable e) {
                    // A body that is not valid JSON is only logged; no toast is shown.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
