/*
 * Applies a read-plan detail fetch to a ReadPlanPresenter. It stops the refresh spinner, stores
 * the result in the presenter and switches between content and error views, and it skips all of
 * this once the view is detached.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.util.Const;

final class ReadPlanDetailCallback implements FetchCallback<ReadPlanDetail> {

    private ReadPlanPresenter presenter;
    /**
     * Passed to showPlanContent as its first-load flag.
     */
    private boolean showPlanOnSuccess;
    /**
     * When true, a failure only shows a toast and leaves any content on screen; when false, it
     * shows the network-error empty view.
     */
    private boolean showErrorToast;

    ReadPlanDetailCallback(ReadPlanPresenter presenter, boolean showPlanOnSuccess, boolean showErrorToast) {

        this.presenter = presenter;
        this.showPlanOnSuccess = showPlanOnSuccess;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public final void onFetchSuccess(ReadPlanDetail data, boolean isCacheData) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.readPlanDetail = data;
            // A null detail counts as a network error, and it still replaces any detail the
            // presenter held.
            if (presenter.readPlanDetail == null) {
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
            } else {
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_SUCCESS, "");
                presenter.showPlanContent(showPlanOnSuccess);
            }
        }
    }

    @Override
    public final void onFetchFail(int code, String msg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            if(!showErrorToast){
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
            }else {
                PluginRely.showToast(R.string.tip_network_error2);
            }
        }
    }
}
