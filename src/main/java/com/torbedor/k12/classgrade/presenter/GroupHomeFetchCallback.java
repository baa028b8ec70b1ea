/*
 * Receives the group list result for one GroupHomePresenter request, writes it into the
 * presenter's shared groupBody and currentPage, then rebinds the view. A response whose page
 * number is above 1 is appended to the existing list; any other response replaces it. Each
 * instance remembers whether it served a load-more request, so that a failure can set the footer.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.GroupHomeBody;

import java.util.ArrayList;

final class GroupHomeFetchCallback implements FetchCallback<GroupHomeBody> {

    private GroupHomePresenter presenter;

    private boolean loadMore;

    GroupHomeFetchCallback(GroupHomePresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public final void onFetchSuccess(GroupHomeBody newData, boolean fromCache) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            if (newData != null) {
                if (!fromCache)
                    presenter.currentPage++;
                boolean loadingOriginalPage = newData.pageInfo != null && newData.pageInfo.page > 1;
                // Example: page 3 of 5 appends and leaves more to load, while page 5 of 5 sets
                // no-more-data. A response without pageInfo replaces the list and also sets
                // no-more-data.
                boolean noMoreData = newData.pageInfo == null || newData.pageInfo.page >= newData.pageInfo.totalPage;

                presenter.getView().setLoadingMore(false);
                presenter.getView().setIsNoMoreData(noMoreData);
                if (!loadingOriginalPage) {
                    presenter.groupBody = newData;
                } else {
                    // Null lists are replaced by empty ones, so addAll neither targets nor
                    // receives null.
                    if (presenter.groupBody.list == null)
                        presenter.groupBody.list = new ArrayList<>();
                    if (newData.list == null)
                        newData.list = new ArrayList<>();
                    presenter.groupBody.list.addAll(newData.list);
                    presenter.groupBody.pageInfo = newData.pageInfo;
                    presenter.groupBody.createAuth = newData.createAuth;
                }
                presenter.getView().bindFooterViewState(0);
                presenter.getView().bindGroupData(presenter.groupBody);
            }
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String message) {
        if (presenter.isViewAttached()) {
            presenter.getView().setLoadingMore(false);
            presenter.getView().setSwipeLayoutRefreshing(false);
            if (loadMore)
                presenter.getView().bindFooterViewState(1);
            if (!TextUtils.isEmpty(message))
                PluginRely.showToast(message);
            // With nothing cached there is no list to keep on screen, so the full error view is
            // shown instead.
            if (presenter.groupBody == null)
                presenter.getView().showNetErrorView();
        }
    }
}
