/*
 * Lets a student pick one class from the list carried in an invite-code info object, then asks the
 * server to join it. onCreate reads that info and the source type from the fragment arguments, and
 * it preselects the class when exactly one is offered. The view reads the list through
 * getClassList and reports taps through setSelectClass. joinClass builds the request from the
 * shared info and selectClass fields, and its HTTP callback moves to the UI thread before calling
 * onFetchSuccess or onFetchFail. Success opens the join-success page and finishes this screen
 * after a short delay, while one failure code offers a dialog that leads to the class manager.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.StuJoinClassSussessFragment;
import com.torbedor.k12.classgrade.fragment.StuManagerClassFragment;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StuSelectClassPresenter extends FragmentPresenter<StuSelectClassFragment> {
    /**
     * Invite-code details taken from the arguments. Its createdClass list backs the picker, and
     * its inviteCode and studentName are sent with the join request.
     */
    private InvitCodeInfo info;
    private String        sourceType;
    /**
     * Class the student has chosen. It stays null until onCreate preselects one or the view sets
     * one, and joinClass sends nothing while it is null.
     */
    private ClassBean     selectClass;

    public StuSelectClassPresenter(StuSelectClassFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle bundle = getView().getArguments();
        if (bundle.containsKey("InvitCodeInfo")) {
            info = (InvitCodeInfo) bundle.getSerializable("InvitCodeInfo");
        }
        if (bundle.containsKey("sourceType")) {
            sourceType = bundle.getString("sourceType", "");
        }
        // With a createdClass list of size 1, that single class is flagged selected and stored, so
        // joinClass can go ahead without a tap. With two or more classes, nothing is preselected.
        if (info != null && info.createdClass != null && info.createdClass.size() == 1) {
            ClassBean selectCls = info.createdClass.get(0);
            selectCls.mIsSelected = true;
            selectClass = selectCls;
        }
    }

    public List<ClassBean> getClassList() {
        if (info != null && info.createdClass != null) {
            return info.createdClass;
        }
        // Returns a fresh empty list instead of null so callers can iterate without a check. Items
        // added to it are not kept anywhere.
        return new ArrayList<>();
    }

    public void joinClass() {
        // Without a selection, a toast is shown and no request is made.
        if (selectClass == null) {
            PluginRely.showToast("\u8bf7\u9009\u62e9\u4e00\u4e2a\u73ed\u7ea7");
            return;
        }
        // Query parameters are appended in a fixed order (classId, sourceType, inviteCode,
        // username), and the whole string then passes through PluginRely.appendURLParam before
        // sending.
        StringBuilder b = new StringBuilder(Url.URL_JOIN_CLASS);
        b.append("?classId=").append(selectClass.classId);
        b.append("&sourceType=").append(sourceType);
        b.append("&inviteCode=").append(info.inviteCode);
        b.append("&username=").append(info.studentName);
        final String canonicalUrl = PluginRely.appendURLParam(b.toString());
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int cmdId, Object bookId, Object... obj) {
                // Event 0 is reported as a failure with code -1 and an empty message, which
                // onFetchFail turns into its generic toast. Event 5 carries the response body in
                // bookId, and other event ids are ignored.
                switch (cmdId) {
                case 0:
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFetchFail(-1, "");
                        }
                    });
                    break;
                case 5:
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(bookId));
                        // optInt returns 0 when "code" is missing, so a body without a code is
                        // handled as a success.
                        final int code = jsonObject.optInt("code");
                        final String msg = jsonObject.optString("msg", "");
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 0) {
                                    onFetchSuccess(msg);
                                } else {
                                    onFetchFail(code, msg);
                                }
                            }
                        });
                    } catch (Throwable e) {
                        // A body that cannot be parsed is only logged, and neither onFetchSuccess
                        // nor onFetchFail runs.
                        e.printStackTrace();
                    }
                    break;
                }
            }
        };
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), canonicalUrl, netListener, null);
    }

    private void onFetchSuccess(String msg) {
        if (isViewAttached()) {
            PluginRely.showToast("\u52a0\u5165\u73ed\u7ea7\u6210\u529f");
            Bundle bundle = new Bundle();
            // The success page is opened with an empty bundle under request code JOIN_SUCCESS.
            // RESULT_OK is then set, so whichever screen opened this one receives a positive
            // result.
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                    Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuJoinClassSussessFragment.class.getSimpleName(),
                    bundle, Const.RequestCode.JOIN_SUCCESS, false);
            getView().setResult(Activity.RESULT_OK);
            if (getView().getHandler() != null) {
                // This screen finishes 500 ms after the success page is started. The attached
                // check is repeated because the view may detach during the delay, and if there is
                // no handler the screen stays open.
                getView().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().finishWithoutAnimation();
                    }
                }, 500L);
            }
        }
    }

    /**
     * Only the 35124 branch needs the view, so only that branch requires isViewAttached; the
     * toasts do not need the view.
     */
    private void onFetchFail(int errCode, String errMsg) {
        // The dialog needs three things: NEED_EXIT_CLASS, a non-empty message and an attached
        // view. Otherwise the code falls through to the toasts. For example, NEED_EXIT_CLASS with
        // an empty message skips the second branch and reaches the generic toast, and a detached
        // view with a message shows that message as a toast.
        if (errCode == Const.ErrorCode.NEED_EXIT_CLASS && !TextUtils.isEmpty(errMsg) && isViewAttached()) {
            PluginRely.showDialog(getView().getActivity().getString(R.string.txt_cant_join),
                    errMsg + getView().getActivity().getString(R.string.tip_dialog_need_exit_class),
                    R.array.alert_btn_to_exit_class,
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int cmd, Object buttonIndex) {
                            // Only footer event 11 opens the class manager; other events do
                            // nothing here.
                            if (cmd == 11) {
                                //to class manager
                                gotoStuClassManager();
                            }
                        }
                    },
                    null);
        } else if (errCode != -1 && !TextUtils.isEmpty(errMsg)) {
            PluginRely.showToast(errMsg);
        } else {
            PluginRely.showToast("\u7f51\u7edc\u72b6\u6001\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    }

    public void gotoStuClassManager() {
        if (isViewAttached()) {
            Bundle bundle = new Bundle();
            bundle.putString("managerType", "1");
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                    Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuManagerClassFragment.class.getSimpleName(),
                    bundle, Const.RequestCode.COMMON, false);
        }
    }

    public void setSelectClass(ClassBean selectClass) {
        this.selectClass = selectClass;
    }

    public ClassBean getSelectClass() {
        return selectClass;
    }

    public String getTeacherName() {
        if (info != null && !TextUtils.isEmpty(info.teacherName)) {
            // When no teacher name is known, the fixed suffix is returned on its own.
            return info.teacherName + "老师的班级";
        }
        return "老师的班级";
    }
}
