/*
 * Turns the reply of an invite-code lookup into a UI-thread task for the FetchCallback. On success
 * it schedules InviteCodeSuccessTask with the parsed InvitCodeInfo; otherwise it schedules
 * InviteCodeFailTask with a code and message. Event 0, and any exception while reading the reply,
 * both give -1 with an empty message. A nonzero server code is passed through together with the
 * server's msg.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;

import org.json.JSONObject;

final class InviteCodeHttpListener implements PluginRely.IPluginHttpListener {

    /**
     * 数据拉取结果回调接口
     */
    private FetchCallback callback;

    /**
     * 构造方法
     *
     * @param callback 数据加载回调监听器
     */
    InviteCodeHttpListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int event, Object data, Object... args) {
        switch (event) {
            case 0:
                // Event 0 gives -1 with an empty message.
                PluginRely.runOnUiThread(new InviteCodeFailTask(this.callback, -1, ""));
                break;
            case 5:
                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    if (code == 0) {
                        JSONObject body = json.optJSONObject("body");
                        // 解析数据
                        InvitCodeInfo invitCodeInfo = ViewRecycler.parseInviteCode(body);

                        // parseInviteCode returns null instead of throwing, including when body is
                        // missing. A missing or unparseable body therefore ends up in the else
                        // branch.
                        if (invitCodeInfo != null) {
                            PluginRely.runOnUiThread(new InviteCodeSuccessTask(this.callback, invitCodeInfo));
                        } else {
                            // code is 0 here, so a failure is reported with code 0 when the body
                            // cannot be parsed.
                            PluginRely.runOnUiThread(new InviteCodeFailTask(this.callback, code, "该老师暂无群组"));
                        }
                    } else {
                        // For example, server code 2 with msg "x" reaches the callback as
                        // onFetchFail(2, "x").
                        PluginRely.runOnUiThread(new InviteCodeFailTask(this.callback, code, msg));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Only the JSON parsing or the scheduling can throw here, because
                    // parseInviteCode catches its own errors.
                    PluginRely.runOnUiThread(new InviteCodeFailTask(this.callback, -1, ""));
                }
                break;
        }
    }
}
