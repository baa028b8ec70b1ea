/*
 * Handles HTTP events for publishing or adjusting a reading plan. Flag 0 shows a check-network
 * toast. Flag 5 parses the response as JSON and, on code 0, either hands an adjustment to
 * ReturnResultRunnable or, for a publish, records a bookmark and then closes the view or opens the
 * matching class group page. Other flags do nothing.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.GroupFragment;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.ObserverHub;

import org.json.JSONArray;
import org.json.JSONObject;

final class PublishHttpListener implements PluginRely.IPluginHttpListener {
    final PublishPlanPresenter presenter;

    PublishHttpListener(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    public final <T> void onHttpEvent(final int flag, final Object data, final Object... extras) {
        switch (flag) {
            case 0: {
                // The dialog is hidden even when the view is detached; only the toast depends on
                // attachment.
                PluginRely.hideProgressDialog();
                if (this.presenter.isViewAttached()) {
                    PluginRely.showToast(this.presenter.getView().getString(R.string.please_check_net));
                    break;
                }
                break;
            }
            case 5: {
                PluginRely.hideProgressDialog();
                try {
                    // String.valueOf turns null data into "null", which is not a JSON object, so
                    // the constructor throws and the catch handles it.
                    final JSONObject object = new JSONObject(String.valueOf(data));
                    // optInt returns 0 when "code" is absent or not numeric, so such a response
                    // takes the success path.
                    if (object.optInt("code") == 0) {
                        if (this.presenter.mAdjustReadPlan) {
                            PluginRely.showToast("调整任务成功");
                            PluginRely.runOnUiThread(new ReturnResultRunnable(this));
                        }
                        else {
                            PluginRely.showToast("发布任务成功");
                            // The bookmark is only added when the host version code is at or above
                            // this threshold.
                            if (K12Rely.getVersionCode() >= 12010053) {
                                K12Rely.addBookMarkData(this.presenter.mBook.id, 2);
                            }
                            // Source type 1 returns to the read plan or opens the class group
                            // page; other types set result -1 and finish.
                            if (this.presenter.mSourceType == 1) {
                                if (this.presenter.mIsFromReadPlane) {
                                    ObserverHub.getInstance().notifyChange(3, null);
                                    this.presenter.getView().finish();
                                    break;
                                }
                                final JSONArray array = object.optJSONArray("body");
                                // The loop runs zero times when the body is missing, the class id
                                // is empty or there is no current task detail. For example, a
                                // 3-entry body with an empty class id opens nothing.
                                final int size = (array == null || TextUtils.isEmpty(this.presenter.mClassId) || this.presenter.mCurrentTaskDetail == null) ? 0 : array.length();
                                for (int i = 0; i < size; ++i) {
                                    final JSONObject optJSONObject = array.optJSONObject(i);
                                    // Entries whose kclassId is empty or differs from the
                                    // presenter's class id are skipped. Because of the break
                                    // below, only the first match opens the group page.
                                    if (TextUtils.isEmpty(optJSONObject.optString("kclassId")) || !optJSONObject.optString("kclassId").equals(this.presenter.mClassId)) {
                                        continue;
                                    }
                                    final Bundle args = new Bundle();
                                    args.putInt("sourceType", this.presenter.mSourceType);
                                    args.putString("circleId", this.presenter.mClassId);
                                    args.putInt("group_mark", 2);
                                    PluginRely.startActivityOrFragment(this.presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + '/' + GroupFragment.class.getSimpleName(), args);
                                    if (this.presenter.getView() != null && this.presenter.getView().getHandler() != null) {
                                        // The view finishes 650 ms after the group page is
                                        // started, and only if a view and handler exist.
                                        this.presenter.getView().getHandler().postDelayed(new FinishRunnable2(this.presenter), 650L);
                                    }
                                    break;
                                }
                            }
                            else {
                                if (this.presenter.isViewAttached()) {
                                    this.presenter.getView().setResult(-1);
                                    this.presenter.getView().finish();
                                }
                            }
                        }
                    }
                    else {
                        final String optString = object.optString("msg");
                        PluginRely.showToast(optString);
                    }
                    break;
                }
                catch (Throwable t) {
                    // A parse or runtime failure is only logged; the dialog is already hidden and
                    // the view stays open.
                    t.printStackTrace();
                    break;
                }
            }
            default: {
                break;
            }
        }
    }
}
