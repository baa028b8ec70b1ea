/*
 * Turns the result of a read-plan detail fetch into presenter state and view updates. On success
 * the detail is stored in the presenter's shared field, and an empty-view state is chosen from it.
 * On failure the network-error state is shown only when no detail was stored before, so an earlier
 * result stays visible.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.util.Const;

final class ReadPlanFetchCallback implements FetchCallback<ReadPlanDetail> {

    private TeacherReadPlanPresenter mPresenter;

    ReadPlanFetchCallback(TeacherReadPlanPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onFetchSuccess(ReadPlanDetail data, boolean isCache) {
        // Results that arrive after the view detaches are dropped, and nothing is stored.
        if (mPresenter.isViewAttached()) {
            mPresenter.mReadPlanDetail = data;
            // A null detail is treated like a network error, and isCache does not change the
            // outcome.
            if (null == mPresenter.mReadPlanDetail) {
                mPresenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
            } else if (mPresenter.mReadPlanDetail.currentNoPlan()) {
                mPresenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NO_DATA, mPresenter.getView().getString(R.string.tip_nodata_teacher_read_plan));
            } else {
                mPresenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_SUCCESS, "");
                mPresenter.getView().updateView(mPresenter.mReadPlanDetail);
            }
        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorMsg) {
        if (mPresenter.isViewAttached()) {
            if (mPresenter.mReadPlanDetail == null) {
                mPresenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
            }
        }
    }

}
