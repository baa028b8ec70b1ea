/*
 * Handles the buttons on the alert shown when a bind fails with code 39005. It reads the
 * presenter's shared inviteInfo and sourceType through the failing callback. Events 1 and 12 close
 * the bind screen, and event 11 opens the class-selection fragment.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

final class BindAlertListener implements IDefaultFooterListener {
    private BindFetchCallback callback;

    BindAlertListener(BindFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(int what, Object msg) {
        switch (what) {
            case 1:
                callback.presenter.getView().finish();
                break;

            case 11:
                // The same invite info is passed on, and sourceType is added only when it is
                // non-empty, so the next screen gets no key instead of an empty value.
                Bundle bundle = new Bundle();
                bundle.putSerializable("InvitCodeInfo", callback.presenter.inviteInfo);
                if (!TextUtils.isEmpty(callback.presenter.sourceType)) {
                    bundle.putString("sourceType", callback.presenter.sourceType);
                }
                // The class-selection screen is opened for a result under BIND_CODE from the bind
                // screen's activity.
                PluginRely.startActivityOrFragmentForResult(callback.presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/" + StuSelectClassFragment.class.getSimpleName(), bundle, Const.RequestCode.BIND_CODE, false);
                break;
            case 12:
                callback.presenter.getView().finish();
                break;
            default:
                break;
        }
    }
}
