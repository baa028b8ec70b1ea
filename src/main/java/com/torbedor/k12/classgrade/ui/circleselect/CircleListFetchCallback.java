/*
 * Handles the result of the circle-list request started by CircleSelector.fetchCircleList. It
 * clears the selector's loading flag, hides the progress dialog and stores the list on the
 * selector. Only if the presenter's view is still attached does it go on to mark the preselected
 * circle, check whether read-plan mode has any usable circle, and notify the wrapped callback. It
 * writes the selector's package-private fields directly, so it depends on sharing that package.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.CircleBean;

import java.util.List;

final class CircleListFetchCallback implements FetchCallback<List<CircleBean>> {
    private CircleSelector selector;
    private FetchCallback callback;

    CircleListFetchCallback(CircleSelector selector, FetchCallback callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public void onFetchSuccess(List<CircleBean> circles, boolean isCache) {
        selector.loading = false;
        PluginRely.hideProgressDialog();
        // The list is stored even when the view has detached, so a later selectCircle call can
        // reuse it instead of fetching again.
        selector.circles = circles;
        if (!selector.presenter.isViewAttached()) {
            return;
        }
        if (selector.circles != null && selector.circles.size() != 0) {
            CircleBean selectedCircleBean = null;
            boolean allPlan = true;
            for (CircleBean bean : selector.circles) {
                // A circle whose id matches selectedCircleId is preselected unless read-plan mode
                // is on and it already runs a plan. Both flags are set so the dismiss sync keeps
                // the choice.
                if (bean.circleId.equals(selector.selectedCircleId) && !(selector.isReadPlan() && bean.currentExcutePlan())) {
                    bean.mIsSelected = true;
                    bean.mIsSelectedTemp = true;
                    selectedCircleBean = bean;
                }

                // allPlan ends true only if every circle has a current plan; circles [has plan, no
                // plan] give false.
                if (!bean.currentExcutePlan()) {
                    allPlan = false;
                }
            }

            if (selector.isReadPlan()) {

                if (allPlan) {//群组都有计划了
                    PluginRely.showDialog(null, selector.activity.getString(R.string.tip_publish_plan_allplan),
                            R.array.alert_btn_i_konw, null, null);
                    return;
                }

                // In read-plan mode the preselected circle is reported straight to the selector's
                // listener, before any dialog opens.
                if (selectedCircleBean != null) {
                    if (selector.selectListener != null) {
                        selector.selectListener.onSelected(selectedCircleBean.circleName, selectedCircleBean.circleId);
                    }
                }
            }
            // The wrapped callback, such as ShowDialogFetchCallback, is reached only for a
            // non-empty list and not after the all-planned return above.
            if (callback != null) {
                callback.onFetchSuccess("", false);
            }
        } else {
            PluginRely.showDialog(null, selector.activity.getString(R.string.tip_publish_plan_noclass),
                    R.array.alert_btn_i_konw, null, null);
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        // On failure circles is not touched, so it stays null and a later selectCircle requests
        // the list again once loading is false.
        if (selector.presenter.isViewAttached()) {
            selector.loading = false;
            PluginRely.hideProgressDialog();
        }
    }
}
