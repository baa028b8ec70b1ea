/*
 * Handles the result of an invite-code lookup and routes the student to the next screen. On
 * success it saves the info on the presenter with the typed code attached and hides the keyboard.
 * It then opens one of three plugin fragments for result under request code WRITE_CODE_NAME,
 * passing the info and any sourceType in a bundle. When no route applies it toasts that no group
 * is available. Failures toast the server message or a generic network notice.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.fragment.StuBindStudentCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteNameFragment;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

final class InvitCodeFetchListener implements FetchCallback<InvitCodeInfo> {
    private StuWriteInvitcodePresenter presenter;
    private String inviteCode;

    InvitCodeFetchListener(StuWriteInvitcodePresenter presenter, String inviteCode) {
        this.presenter = presenter;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onFetchSuccess(InvitCodeInfo invitCodeInfo, boolean cacheData) {
        // A detached view or a null body ends here without touching presenter state.
        if (!presenter.isViewAttached() || invitCodeInfo == null) {
            return;
        }
        presenter.mInvitCodeInfo = invitCodeInfo;
        // The code the user typed is copied onto the info so later screens receive it inside the
        // serialized bundle.
        presenter.mInvitCodeInfo.inviteCode = inviteCode;
        CommonUtils.hideSoftInputWindow(presenter.getView());

        // A 2B school whose code is not yet bound goes first to the student-code binding screen,
        // ahead of the class checks.
        if (presenter.mInvitCodeInfo.is2bSchool() && !presenter.mInvitCodeInfo.hasCodeBinded()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("InvitCodeInfo", presenter.mInvitCodeInfo);
            if (!TextUtils.isEmpty(presenter.sourceType)) {
                bundle.putString("sourceType", presenter.sourceType);
            }
            PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/" + StuBindStudentCodeFragment.class.getSimpleName()
                    , bundle, Const.RequestCode.WRITE_CODE_NAME, false);
        } else if (invitCodeInfo.createdClass != null && invitCodeInfo.createdClass.size() > 0) {
            // With classes available, a missing student name means asking for a name, while a
            // present name skips straight to class selection.
            String stuName = invitCodeInfo.studentName;
            if (TextUtils.isEmpty(stuName)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("InvitCodeInfo", presenter.mInvitCodeInfo);
                if (!TextUtils.isEmpty(presenter.sourceType)) {
                    bundle.putString("sourceType", presenter.sourceType);
                }
                PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/" + StuWriteNameFragment.class.getSimpleName()
                        , bundle, Const.RequestCode.WRITE_CODE_NAME, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("InvitCodeInfo", presenter.mInvitCodeInfo);
                if (!TextUtils.isEmpty(presenter.sourceType)) {
                    bundle.putString("sourceType", presenter.sourceType);
                }
                PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/" + StuSelectClassFragment.class.getSimpleName()
                        , bundle, Const.RequestCode.WRITE_CODE_NAME, false);
            }
        }else {
            PluginRely.showToast("该老师暂无您可加入的群组");
        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorMsg) {
        // Unlike success, failure toasts even when the view is detached.
        PluginRely.showToast(TextUtils.isEmpty(errorMsg)?"网络异常，请稍后再试":errorMsg);
    }
}
