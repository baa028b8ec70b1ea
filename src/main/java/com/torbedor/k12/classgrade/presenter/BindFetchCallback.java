/*
 * Receives the result of a student-code bind request. On success it fills in a missing student
 * name, opens the join-success fragment, marks the result RESULT_OK and closes the screen 500 ms
 * later. On failure it turns the server code into an alert or a toast. Neither path does anything
 * once the view is detached.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.fragment.StuJoinClassSussessFragment;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

final class BindFetchCallback implements FetchCallback {

    final BindStudentCodePresenter presenter;
    /**
     * The typed name is kept so that success can fill inviteInfo.studentName when the invite data
     * has none.
     */
    private String userName;

    BindFetchCallback(BindStudentCodePresenter presenter, String userName) {
        this.presenter = presenter;
        this.userName = userName;
    }

    @Override
    public final void onFetchSuccess(Object result, boolean isCache) {
        if (presenter.isViewAttached()) {
            // With no invite info, a successful response changes nothing on screen.
            if (presenter.inviteInfo != null) {
                if (TextUtils.isEmpty(presenter.inviteInfo.studentName))
                    presenter.inviteInfo.studentName = userName;

                Bundle bundle = new Bundle();
                PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/" + StuJoinClassSussessFragment.class.getSimpleName(), bundle, Const.RequestCode.JOIN_SUCCESS, false);
                // The result is set before the delayed finish so the caller receives RESULT_OK.
                // BindFinishRunnable checks again that the view is attached, because it runs 500
                // ms later.
                presenter.getView().setResult(Activity.RESULT_OK);

                if (presenter.getView().getHandler() != null)
                    presenter.getView().getHandler().postDelayed(new BindFinishRunnable(presenter), 500);
            }
        }
    }

    @Override
    public final void onFetchFail(int resultCode, String msg) {
        if (presenter.isViewAttached()) {
            // Codes 39000 and 39001 show a one-button alert with no listener. Code 39005 shows the
            // bind/join alert handled by BindAlertListener, and any other code shows a toast. In
            // every case a non-empty server msg replaces the built-in text.
            switch (resultCode) {
                case 39000:
                    CommonUtils.showAlertDialog(presenter.getView().getActivity(), null, TextUtils.isEmpty(msg) ? "学籍号不存在" : msg, R.array.btn_ok);
                    break;
                case 39001:
                    CommonUtils.showAlertDialog(presenter.getView().getActivity(), null, TextUtils.isEmpty(msg) ? "该学籍号已被占用，请确认后重新输入" : msg, R.array.btn_ok);
                    break;
                case 39005:
                    CommonUtils.showAlertDialog(presenter.getView().getActivity(), new BindAlertListener(this), TextUtils.isEmpty(msg) ? presenter.getView().getString(R.string.tip_join_no_manager) : msg, R.array.btn_bind_join);
                    break;
                default:
                    PluginRely.showToast(TextUtils.isEmpty(msg) ? "绑定失败，请稍后重试" : msg);
                    break;
            }
        }
    }
}
