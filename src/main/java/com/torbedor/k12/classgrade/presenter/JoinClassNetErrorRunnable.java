/*
 * Reports a failed join request on the UI thread, using the same message branches as
 * JoinClassResultRunnable but with no server response behind them.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Const;

final class JoinClassNetErrorRunnable implements Runnable {

    private JoinClassHttpListener listener;

    JoinClassNetErrorRunnable(JoinClassHttpListener listener) {
        this.listener = listener;
    }

    public void run() {
        StuSelectClassPresenter presenter = listener.presenter;
        // Code starts at -1 and message is empty, so the checks reach the generic retry toast; the
        // dialog branch needs NEED_EXIT_CLASS plus a message.
        int code = -1;
        String message = "";
        if (code == Const.ErrorCode.NEED_EXIT_CLASS && !TextUtils.isEmpty(message)) {
            PluginRely.showDialog(presenter.getView().getActivity().getString(R.string.txt_cant_join), message +
                            presenter.getView().getActivity().getString(R.string.tip_dialog_need_exit_class),
                    R.array.alert_btn_to_exit_class,
                    new ClassManagerDialogListener(presenter), null);
        } else if (code == -1 || TextUtils.isEmpty(message)) {
            PluginRely.showToast("网络状态不好，请稍后重试");
        } else {
            PluginRely.showToast(message);
        }
    }
}
