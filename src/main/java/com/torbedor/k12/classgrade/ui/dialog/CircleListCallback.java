/*
 * Receives the circle list fetched for a CircleSelector and stores it in the selector. It clears
 * the loading flag and the progress dialog, then decides what to show. An empty list gets a
 * notice. In read-plan mode, a list where every circle already runs a plan gets its own notice;
 * otherwise any preselected circle is reported to the listener. Only after these checks is the
 * wrapped callback told of success, with an empty string.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.CircleBean;

import java.util.List;

final class CircleListCallback implements FetchCallback<List<CircleBean>> {

    CircleSelector selector;
    FetchCallback callback;

    CircleListCallback(CircleSelector selector, FetchCallback callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public void onFetchSuccess(List<CircleBean> list, boolean empty) {
        selector.fetching = false;

        PluginRely.hideProgressDialog();

        selector.circles = list;
        // The list is already stored at this point, so a later selectCircle call reuses it instead
        // of fetching again.
        if (!selector.presenter.isViewAttached()) {
            return;
        }

        if (selector.circles == null || selector.circles.size() == 0) {
            PluginRely.showDialog(null,
                    selector.isReadPlan() ? selector.activity
                            .getString(R.string.tip_publish_plan_nofamily)
                            : selector.activity
                            .getString(R.string.tip_publish_plan_noclass),
                    R.array.alert_btn_i_konw, null, null);
            return;
        }

        boolean hasNotPlan = false;
        CircleBean default_select_Circle = null;
        // Marks the circle whose id matches the selector's circleId in both selection flags,
        // except in read-plan mode when that circle already runs a plan. hasNotPlan records
        // whether any circle is free of a current plan.
        for (CircleBean circleBean : selector.circles) {

            if (circleBean.circleId.equals(selector.circleId)) {
                if (!selector.isReadPlan() || !circleBean.currentExcutePlan()) {
                    circleBean.mIsSelected = true;
                    circleBean.mIsSelectedTemp = true;
                    default_select_Circle = circleBean;
                }
            }

            if (!circleBean.currentExcutePlan()) {
                hasNotPlan = true;

            }

        }

        if (selector.isReadPlan()) {

            if (!hasNotPlan) {
                // allplan
                PluginRely.showDialog(null, selector.activity
                        .getString(R.string.tip_publish_plan_allplan),
                        R.array.alert_btn_i_konw, null, null);
                return;
            } else {
                if (default_select_Circle != null) {
                    if (selector.selectListener != null) {
                        // Reports the preselected circle before the wrapped callback runs, so the
                        // caller learns the default choice first.
                        selector.selectListener.onSelected(
                                default_select_Circle.circleName,
                                default_select_Circle.circleId);

                    }

                }
            }
        }
        if (callback != null)
            callback.onFetchSuccess("", false);

    }

    @Override
    public void onFetchFail(int code, String message) {
        // When the view is detached, this returns before resetting fetching, so later selectCircle
        // calls keep showing the progress dialog.
        if (!selector.presenter.isViewAttached()) {
            return;
        }
        selector.fetching = false;
        PluginRely.hideProgressDialog();
    }
}
