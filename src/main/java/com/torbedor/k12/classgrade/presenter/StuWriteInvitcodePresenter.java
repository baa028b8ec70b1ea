/*
 * Takes an invite code typed by a student, looks it up through TeacherClassListFetcher, and routes
 * the student to the next step of joining a class. On success the returned info is stored with the
 * typed code attached and the keyboard is hidden. Then one of three pages opens: student-code
 * binding, name entry or class selection. Each page receives the info and, when set, the source
 * type. The code, info and source type are written to the instance state, and on recreation they
 * are restored in place of the fragment arguments.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.TeacherClassListFetcher;
import com.torbedor.k12.classgrade.fragment.StuBindStudentCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteInvitCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteNameFragment;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class StuWriteInvitcodePresenter extends FragmentPresenter<StuWriteInvitCodeFragment> {
    /**
     * Only restoreStateOnCreate assigns this field. The code just looked up is kept in
     * mInvitCodeInfo.inviteCode instead.
     */
    public String mInviteCode;
    public InvitCodeInfo mInvitCodeInfo;
    String sourceType;

    public StuWriteInvitcodePresenter(StuWriteInvitCodeFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // A saved state takes priority, and when one exists the arguments are not read at all.
        // Values survive recreation only if onSaveInstanceState stored them.
        if (saved != null) {
            restoreStateOnCreate(saved);
        } else {
            Bundle bundle = getView().getArguments();
            if (bundle.containsKey("InvitCodeInfo")) {
                mInvitCodeInfo = (InvitCodeInfo) bundle.getSerializable("InvitCodeInfo");
            }
            if (bundle.containsKey("sourceType")) {
                sourceType = bundle.getString("sourceType", "");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty or null values are not written. restoreStateOnCreate then reads the missing
        // strings back as empty and a missing info as null.
        if (!TextUtils.isEmpty(mInviteCode)) {
            outState.putString("mInviteCode", mInviteCode);
        }
        if (!TextUtils.isEmpty(sourceType)) {
            outState.putString("sourceType", sourceType);
        }
        if (mInvitCodeInfo != null) {
            outState.putSerializable("mInvitCodeInfo", mInvitCodeInfo);
        }
    }

    private void restoreStateOnCreate(Bundle saved) {
        mInviteCode = saved.getString("mInviteCode", "");
        sourceType = saved.getString("sourceType", "");
        mInvitCodeInfo = (InvitCodeInfo) saved.getSerializable("mInvitCodeInfo");
    }

    public void commitInvitCode(final String inviteCode) {
        TeacherClassListFetcher.fetch(inviteCode, new FetcherListener<InvitCodeInfo>() {
            @Override
            public void onFetchSuccess(InvitCodeInfo info, boolean hasNext) {
                // A result that arrives after the view detached, or that carries no info, is
                // dropped without any message.
                if (!isViewAttached() || info == null) {
                    return;
                }
                mInvitCodeInfo = info;
                // The typed code is copied onto the info so that later pages, such as class
                // selection, can send it with the join request.
                mInvitCodeInfo.inviteCode = inviteCode;
                Util.hideSoftInputWindow((BaseFragment) getView());
                // Branch order matters. When is2bSchool() is true and hasCodeBinded() is false,
                // the binding page wins even if classes exist. Otherwise a non-empty class list
                // leads to name entry when studentName is empty, or straight to class selection
                // when it is set. A null or empty list shows a toast and stays on this page.
                if (mInvitCodeInfo.is2bSchool() && !mInvitCodeInfo.hasCodeBinded()) {
                    gotoBindStuCode();
                } else if (info.createdClass != null && info.createdClass.size() > 0) {
                    if (TextUtils.isEmpty(info.studentName)) {
                        gotoStuWriteNamePage();
                    } else {
                        gotoSelectToJoinClass();
                    }
                } else {
                    PluginRely.showToast("\u8be5\u8001\u5e08\u6682\u65e0\u60a8\u53ef\u52a0\u5165\u7684\u73ed\u7ea7");
                }
            }

            @Override
            public void onFetchFail(int errCode, String errMsg) {
                // A fixed toast is used when the server gives no message.
                PluginRely.showToast(TextUtils.isEmpty(errMsg) ? "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : errMsg);
            }
        });
    }

    private void gotoBindStuCode() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvitCodeInfo", mInvitCodeInfo);
        if (!TextUtils.isEmpty(sourceType)) {
            bundle.putString("sourceType", sourceType);
        }
        // All three next pages use request code WRITE_CODE_NAME, so a result handler cannot tell
        // them apart by the code alone.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuBindStudentCodeFragment.class.getSimpleName(),
                bundle, Const.RequestCode.WRITE_CODE_NAME, false);

    }

    private void gotoStuWriteNamePage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvitCodeInfo", mInvitCodeInfo);
        if (!TextUtils.isEmpty(sourceType)) {
            bundle.putString("sourceType", sourceType);
        }
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuWriteNameFragment.class.getSimpleName(),
                bundle, Const.RequestCode.WRITE_CODE_NAME, false);
    }

    private void gotoSelectToJoinClass() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvitCodeInfo", mInvitCodeInfo);
        if (!TextUtils.isEmpty(sourceType)) {
            bundle.putString("sourceType", sourceType);
        }
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuSelectClassFragment.class.getSimpleName(),
                bundle, Const.RequestCode.WRITE_CODE_NAME, false);
    }
}
