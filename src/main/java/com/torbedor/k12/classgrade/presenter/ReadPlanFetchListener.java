/*
 * Receives a reading-plan fetch and updates the plan screen. Both outcomes stop the swipe-refresh
 * spinner. Success stores the detail on the presenter and redraws it. Failure either swaps in the
 * network-error empty view or only toasts, as chosen when the listener is built.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.util.Const;

final class ReadPlanFetchListener implements FetchCallback<ReadPlanDetail> {
    private StuReadPlanPresenter presenter;
    /**
     * bindViewAnimated is handed to refreshDataView; on failure, showErrorToast picks a toast over
     * the error view, so the current content stays visible.
     */
    private boolean bindViewAnimated, showErrorToast;

    ReadPlanFetchListener(StuReadPlanPresenter presenter, boolean animated, boolean isBindErrorToast) {
        this.presenter = presenter;
        this.bindViewAnimated = animated;
        this.showErrorToast = isBindErrorToast;
    }

    @Override
    public void onFetchSuccess(ReadPlanDetail readPlanDetail, boolean cacheData) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.mReadPlanDetail = readPlanDetail;
            // A null detail counts as an error, even though the fetch itself succeeded.
            if (presenter.mReadPlanDetail == null) {
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
            } else {
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_SUCCESS, "");
                presenter.refreshDataView(bindViewAnimated);
            }

        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            if (!showErrorToast) {
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
            } else {
                PluginRely.showToast(R.string.tip_network_error2);
            }
        }
    }
}
