/*
 * Applies a successful fetch on the UI thread. It always hides the progress dialog. Then, only
 * while the view is attached, it marks the result -1. An adjustment returns the selected cycle and
 * daily time through ObserverHub event 2. A publish records a bookmark, sends event 4, and then
 * closes the view or opens the matching class group page.
 */
package com.torbedor.k12.classgrade.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.fragment.GroupFragment;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.ObserverHub;

import org.json.JSONArray;
import org.json.JSONObject;

final class PublishSuccessRunnable implements Runnable {
    private PublishFetchCallback callback;
    private JSONArray array;
    PublishSuccessRunnable(PublishFetchCallback callback, JSONArray array) {
        this.callback = callback;
        this.array = array;
    }

    @Override
    public final void run() {
        PluginRely.hideProgressDialog();
        if (this.callback.presenter.isViewAttached()) {
            this.callback.presenter.getView().setResult(-1);
            if (this.callback.presenter.mAdjustReadPlan) {
                PluginRely.showToast("调整任务成功");
                final Intent intent = new Intent();
                // Both values are looked up by the selected indices, which must lie within their
                // arrays; for example, mPlanPeriodSelected 1 sends the second planning-cycle
                // entry.
                intent.putExtra("planningCycle", this.callback.presenter.mPlanPeriodArray[this.callback.presenter.mPlanPeriodSelected]);
                intent.putExtra("dailyTime", this.callback.presenter.mEverydayArray[this.callback.presenter.mEverydaySelected]);
                ObserverHub.getInstance().notifyChange(2, intent);
                this.callback.presenter.getView().finish();
            }
            else {
                PluginRely.showToast("发布任务成功");
                this.callback.presenter.getView().setResult(-1);
                // Unlike the HTTP listener path, the bookmark here also needs a non-empty book id.
                if (K12Rely.getVersionCode() >= 12010053 && !TextUtils.isEmpty(this.callback.presenter.mBook.id)) {
                    K12Rely.addBookMarkData(this.callback.presenter.mBook.id, 2);
                }
                // Sent for every successful publish, before any branch below can return.
                ObserverHub.getInstance().notifyChange(4, null);
                if (this.callback.presenter.mSourceType == 1) {
                    if (this.callback.presenter.mIsFromReadPlane) {
                        ObserverHub.getInstance().notifyChange(3, null);
                        this.callback.presenter.getView().finish();
                        return;
                    }
                    // A null array, an empty class id or a missing task detail makes size 0, so
                    // nothing is opened and the view stays open.
                    final int size = (this.array == null || TextUtils.isEmpty(this.callback.presenter.mClassId) || this.callback.presenter.mCurrentTaskDetail == null) ? 0 : this.array.length();
                    for (int i = 0; i < size; ++i) {
                        final JSONObject optJSONObject = this.array.optJSONObject(i);
                        // Only the first entry whose kclassId equals the class id opens the group
                        // page; the break stops the scan.
                        if (TextUtils.isEmpty(optJSONObject.optString("kclassId")) || !optJSONObject.optString("kclassId").equals(this.callback.presenter.mClassId)) {
                            continue;
                        }
                        final Bundle args = new Bundle();
                        args.putInt("sourceType", this.callback.presenter.mSourceType);
                        args.putString("circleId", this.callback.presenter.mClassId);
                        args.putInt("group_mark", 2);
                        PluginRely.startActivityOrFragment(this.callback.presenter.getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + '/' + GroupFragment.class.getSimpleName(), args);
                        if (this.callback.presenter.getView() != null && this.callback.presenter.getView().getHandler() != null) {
                            // The finish is posted 650 ms after the group page is started, and is
                            // skipped when there is no handler.
                            this.callback.presenter.getView().getHandler().postDelayed(new FinishRunnable2(this.callback.presenter), 650L);
                        }
                        break;
                    }
                }
                else {
                    // Sources other than type 1 simply finish the attached view.
                    if (this.callback.presenter.isViewAttached()) {
                        this.callback.presenter.getView().finish();
                    }
                }
            }
        }
    }
}
