/*
 * Binds a typed student name and student code to the invite code passed in the arguments, then
 * sends the student onward. commit checks the name and calls the fetcher. On success it opens the
 * join-success page, sets the result and closes itself after 500 ms. A failure is matched against
 * the three server error codes at the end of the class, and each gets its own dialog or toast. In
 * the "no manager" case the dialog can still lead to class selection. On both that path and a
 * successful bind, the typed name fills studentName when it is empty, and the InvitCodeInfo is
 * handed on.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.StuBindStudentCodeFetcher;
import com.torbedor.k12.classgrade.fragment.StuBindStudentCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuJoinClassSussessFragment;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class StuBindStudentCodePresenter extends FragmentPresenter<StuBindStudentCodeFragment> {

    /**
     * Copied from the arguments and forwarded to class selection only when non-empty.
     */
    private String sourceType;//来源类型
    /**
     * Shared with the fetch callbacks and gotoSelectToJoinClass; it can be changed before being
     * passed on.
     */
    public InvitCodeInfo mInvitCodeInfo;

    public StuBindStudentCodePresenter(StuBindStudentCodeFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Arguments must be set; each key is read only when present.
        Bundle argument = getView().getArguments();
        if(argument.containsKey("InvitCodeInfo")) {
            mInvitCodeInfo = (InvitCodeInfo) argument.getSerializable("InvitCodeInfo");
        }
        if(argument.containsKey("sourceType")) {
            sourceType = argument.getString("sourceType", "");
        }
    }

    public void commit(String name, String stuCode) {
        // Name rules: empty shows a toast, and more than 7 chars shows another (e.g. "张三" has
        // length 2 and passes); if mInvitCodeInfo is null, nothing happens and no message is
        // shown.
        if(TextUtils.isEmpty(name)){
            PluginRely.showToast("抱歉亲，姓名不能为空");
        }else if(name.length() > 7){
            PluginRely.showToast("抱歉亲，姓名最多支持7个字符");
        }else if(mInvitCodeInfo != null){
            // The student code is not checked here and goes to the fetcher as typed.
            StuBindStudentCodeFetcher.fetch(name, stuCode, mInvitCodeInfo.inviteCode, new FetcherListener<Object>() {
                @Override
                public void onFetchSuccess(Object info, boolean isCache) {
                    // Results that arrive after the view is detached are dropped.
                    if (isViewAttached()) {
                        onCommitSuccess(name);
                    }
                }

                @Override
                public void onFetchFail(int errCode, String errMsg) {
                    if(isViewAttached()){
                        // Each known code shows the server message when there is one, and the
                        // fixed default text otherwise.
                        switch (errCode){
                            case ERR_NO_CODE:
                                Util.showAlertDialog(getView().getActivity(), null,
                                        TextUtils.isEmpty(errMsg) ? "学籍号不存在" : errMsg, R.array.btn_ok);
                                break;
                            case ERR_NO_MANAGER:
                                Util.showAlertDialog(getView().getActivity(), new IDefaultFooterListener() {
                                    @Override
                                    public void onEvent(int type, Object obj) {
                                        // Footer event 11 continues to class selection, events 1
                                        // and 12 close this page, and any other event is ignored.
                                        switch (type){
                                            case 1:
                                            case 12:
                                                goBack();
                                                break;
                                            case 11:
                                                // The typed name goes on to the join, as after a bind.
                                                if (TextUtils.isEmpty(mInvitCodeInfo.studentName)) {
                                                    mInvitCodeInfo.studentName = name;
                                                }
                                                gotoSelectToJoinClass();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, TextUtils.isEmpty(errMsg) ? getView().getString(R.string.tip_join_no_manager) : errMsg, R.array.btn_bind_join);
                                // The button set R.array.btn_bind_join differs from the
                                // single-button dialogs of the other codes.
                                break;
                            case ERR_BE_OCCUPITED:
                                Util.showAlertDialog(getView().getActivity(), null,
                                        TextUtils.isEmpty(errMsg) ? "该学籍号已被占用，请确认后重新输入" : errMsg, R.array.btn_ok);
                                break;
                            default:
                                PluginRely.showToast(TextUtils.isEmpty(errMsg) ? "绑定失败，请稍后重试" : errMsg);
                                break;
                        }
                    }
                }
            });
        }
    }

    private void goBack() {
        getView().finish();
    }

    /**
     * Fills studentName only when the invite info has none, so a name already in the info is kept.
     */
    private void onCommitSuccess(String name) {
        if(mInvitCodeInfo != null){
            if(TextUtils.isEmpty(mInvitCodeInfo.studentName)){
                mInvitCodeInfo.studentName = name;
            }
            gotoJoinClassSuccess();
        }
    }

    private void gotoJoinClassSuccess() {
        Bundle bundle = new Bundle();
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuJoinClassSussessFragment.class.getSimpleName(), bundle, Const.RequestCode.JOIN_SUCCESS, false);
        // -1 is Activity.RESULT_OK, so the caller sees success after this page closes.
        getView().setResult(-1);

        if (getView().getHandler() != null) {
            // Closes this page 500 ms after the success page is started, unless the view has gone.
            getView().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        getView().finishWithoutAnimation();
                    }
                }
            }, 500);
        }
    }

    private void gotoSelectToJoinClass() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvitCodeInfo", mInvitCodeInfo);
        if(!TextUtils.isEmpty(sourceType)){
            bundle.putString("sourceType", sourceType);
        }
        // Started under BIND_CODE with the possibly updated InvitCodeInfo; this page stays open.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuSelectClassFragment.class.getSimpleName(), bundle, Const.RequestCode.BIND_CODE, false);
    }

    /**
     * Server error codes compared in onFetchFail; any other code shows a toast.
     */
    public static final int ERR_NO_CODE = 39000;
    public static final int ERR_BE_OCCUPITED = 39001;
    public static final int ERR_NO_MANAGER = 39005;
}
