/*
 * Acts on a parsed join-class response on the UI thread. Code 0 means success: it toasts, opens
 * the join-success fragment, marks the screen RESULT_OK and schedules FinishClassRunnable.
 * NEED_EXIT_CLASS with a message shows a dialog whose footer leads to class management. Other
 * failures toast the server message, or a generic notice when the code is -1 or the message is
 * empty.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.StuJoinClassSussessFragment;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

import android.os.Bundle;

final class JoinClassResultRunnable implements Runnable {
    private JoinClassHttpListener listener;
    private int code;
    private String message;

    JoinClassResultRunnable(JoinClassHttpListener listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    public void run() {
        StuSelectClassPresenter presenter = listener.presenter;

        if (code == 0) {
            if (presenter.isViewAttached()) {
                PluginRely.showToast("加入群组成功");
                Bundle bundle = new Bundle();
                PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/" + StuJoinClassSussessFragment.class.getSimpleName()
                        , bundle, Const.RequestCode.JOIN_SUCCESS, false);
                // RESULT_OK is set before finishing so the caller sees that the join succeeded.
                presenter.getView().setResult(Activity.RESULT_OK);
                if (presenter.getView().getHandler() != null) {
                    // Finishing waits 500 ms; without a handler the screen stays open.
                    presenter.getView().getHandler().postDelayed(new FinishClassRunnable(presenter), 500);
                }
            }

        } else if (code == Const.ErrorCode.NEED_EXIT_CLASS && !TextUtils.isEmpty(message)) {
            // Checks that the view is still attached before using its activity.
            if (presenter.isViewAttached()) {
                // The server message is shown first, followed by the localized need-exit-class
                // tip.
                PluginRely.showDialog(presenter.getView().getActivity().getString(R.string.txt_cant_join), message + presenter.getView().getActivity().getString(R.string.tip_dialog_need_exit_class),
                        R.array.alert_btn_to_exit_class, new ClassManagerDialogListener(presenter), null);
            }
        } else if (code == -1 || TextUtils.isEmpty(message)) {
            PluginRely.showToast("网络状态不好，请稍后重试");
        } else {
            PluginRely.showToast(message);
        }
    }
}
