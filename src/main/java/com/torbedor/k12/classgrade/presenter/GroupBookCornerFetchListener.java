/*
 * Receives the group book-corner fetch result and drives the presenter's view. On success it
 * stores the body on the presenter, picks the no-data or success empty-view state, then pushes the
 * data to the view. On failure it shows the network-error state with a reload tip and toasts any
 * server message. Both paths do nothing once the view is detached.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.GroupBookCornerBody;
import com.torbedor.k12.classgrade.util.Const;

final class GroupBookCornerFetchListener implements FetchCallback<GroupBookCornerBody> {
    private GroupBookCornerPresenter presenter;

    GroupBookCornerFetchListener(GroupBookCornerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(GroupBookCornerBody groupBookCornerBody, boolean cacheData) {
        // A null body is ignored, leaving the previous bookCornerBody and view state untouched.
        if (presenter.isViewAttached() && groupBookCornerBody != null) {
            presenter.bookCornerBody = groupBookCornerBody;
            boolean isEmpty = presenter.bookCornerBody == null || presenter.bookCornerBody.books == null
                    || presenter.bookCornerBody.books.size() == 0;
            if (isEmpty) {
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NO_DATA, "提醒群主添加书籍，一起共读吧~");
            } else {
                presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_SUCCESS, "");
            }
            // updateData runs in both cases, so an empty book list still reaches the view.
            presenter.getView().updateData(presenter.bookCornerBody);
        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, presenter.getView().getString(R.string.default_tip_no_Net_reload));
            if (!TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast(errorMsg);
            }
        }
    }
}
