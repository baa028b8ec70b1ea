/*
 * Presenter for the student-code bind screen. It reads the invite info and source type from the
 * fragment arguments, checks the typed name, then sends the bind request with the invite's code.
 * The package-visible inviteInfo and sourceType are shared with BindFetchCallback and
 * BindAlertListener.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.api.ClassInviteFetcher;
import com.torbedor.k12.classgrade.fragment.StuBindStudentCodeFragment;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;

public final class BindStudentCodePresenter extends FragmentPresenter<StuBindStudentCodeFragment> {

    InvitCodeInfo inviteInfo;
    String sourceType;

    public BindStudentCodePresenter(StuBindStudentCodeFragment view) {
        super(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is used without a null check, so the fragment must be created with an
        // arguments bundle.
        Bundle bundle = getView().getArguments();
        if (bundle.containsKey("InvitCodeInfo"))
            inviteInfo = (InvitCodeInfo) bundle.getSerializable("InvitCodeInfo");
        if (bundle.containsKey("sourceType"))
            sourceType = bundle.getString("sourceType", "");
    }

    public final void commit(String userName, String studentCode) {
        // 姓名只可输入1~7个字符
        if (TextUtils.isEmpty(userName)) {
            PluginRely.showToast("抱歉亲，姓名不能为空");
        } else if (userName.length() > 7) {
            PluginRely.showToast("抱歉亲，姓名最多支持7个字符");
        } else {
            // Only the name is checked here; studentCode is sent as typed. With no invite info the
            // request is silently skipped.
            if (inviteInfo != null) {
                ClassInviteFetcher.fetch(userName, studentCode, inviteInfo.inviteCode, new BindFetchCallback(this, userName));
            }
        }
    }
}
