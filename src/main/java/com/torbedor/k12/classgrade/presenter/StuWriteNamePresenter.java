/*
 * Checks a student's name locally and then with the server, and once it is accepted passes it on
 * to class selection. commitWriteName runs the format check and calls uploadName only when the
 * check yields code 0. The HTTP callback moves to the UI thread and calls onCommitSuccess or
 * onCommitFail. onCommitSuccess writes the name into the shared invite info, opens the
 * class-selection page with that info and the source type, and finishes this screen after a short
 * delay with RESULT_OK. An ID_EXISTS failure follows the same path as success.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteNameFragment;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.util.regex.RegexResult;

import org.json.JSONObject;

public class StuWriteNamePresenter extends FragmentPresenter<StuWriteNameFragment> {
    /**
     * Invite details from the arguments. This stays null when the key is missing, and the
     * class-selection page then gets no info.
     */
    public InvitCodeInfo mInvitCodeInfo;
    private String sourceType;

    public StuWriteNamePresenter(StuWriteNameFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle bundle = getView().getArguments();
        if (bundle.containsKey("InvitCodeInfo")) {
            mInvitCodeInfo = (InvitCodeInfo) bundle.getSerializable("InvitCodeInfo");
        }
        if (bundle.containsKey("sourceType")) {
            sourceType = bundle.getString("sourceType", "");
        }
    }

    public void commitWriteName(String name) {
        RegexResult regex = Util.checkUserNameFormat(name);
        // Any non-zero result code blocks the request and shows the checker's own message instead.
        if (regex.code == 0) {
            uploadName(name);
        } else {
            PluginRely.showToast(regex.msg);
        }
    }

    private void uploadName(final String name) {
        // The URL is URL_NAME_CHECK plus the userName parameter. It passes through appendURLParam
        // here and again just before sending.
        String url = PluginRely.appendURLParam(Url.URL_NAME_CHECK + "?userName=" + name);
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int cmdId, Object bookId, Object... obj) {
                switch (cmdId) {
                // Event 0 becomes a failure with code -1 and an empty message, which onCommitFail
                // turns into its fixed toast.
                case 0:
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCommitFail(-1, "", name);
                        }
                    });
                    break;
                case 5:
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(bookId));
                        // A missing "code" reads as 0, so the name counts as accepted.
                        final int code = jsonObject.optInt("code");
                        final String msg = jsonObject.optString("msg", "");
                        // Both outcomes are handled on the UI thread.
                        if (code == 0) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCommitSuccess(name);
                                }
                            });
                        } else {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCommitFail(code, msg, name);
                                }
                            });
                            return;
                        }
                    } catch (Throwable e) {
                        // A body that cannot be parsed is only logged, and neither onCommitSuccess
                        // nor onCommitFail runs.
                        e.printStackTrace();
                    }
                    break;
                }
            }
        };
        String canonicalUrl = PluginRely.appendURLParam(url);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), canonicalUrl, netListener, null);
    }

    void onCommitSuccess(String name) {
        if (isViewAttached()) {
            Util.hideSoftInputWindow((BaseFragment) getView());
            Bundle bundle = new Bundle();
            if (mInvitCodeInfo != null) {
                mInvitCodeInfo.studentName = name;
                bundle.putSerializable("InvitCodeInfo", mInvitCodeInfo);
            }
            if (!TextUtils.isEmpty(sourceType)) {
                bundle.putString("sourceType", sourceType);
            }
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                    Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuSelectClassFragment.class.getSimpleName(),
                    bundle, Const.RequestCode.COMMON, false);
            // RESULT_OK is set and the screen finishes 500 ms after the class-selection page
            // starts, not before. The attached check is repeated because the view may detach in
            // the meantime, and if there is no handler this screen stays open.
            if (getView().getHandler() != null) {
                getView().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().setResult(Activity.RESULT_OK);
                        getView().finish();
                    }
                }, 500L);
            }
        }
    }

    private void onCommitFail(int errCode, String errMsg, String name) {
        // Nothing is shown when the view is detached.
        if (isViewAttached()) {
            switch (errCode) {
            // ID_EXISTS shows the server message, if there is one, and then continues exactly as a
            // success, so the name is passed on.
            case Const.ErrorCode.ID_EXISTS://允许使用
                if (!TextUtils.isEmpty(errMsg)) {
                    PluginRely.showToast(errMsg);
                }
                onCommitSuccess(name);
                return;
            default:
                // Code -1 from event 0, or an empty message, gets the fixed toast; any other code
                // with a message shows that message.
                if (errCode != -1 && !TextUtils.isEmpty(errMsg)) {
                    PluginRely.showToast(errMsg);
                } else {
                    PluginRely.showToast("\u59d3\u540d\u586b\u5199\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
                return;
            }
        }
    }
}
