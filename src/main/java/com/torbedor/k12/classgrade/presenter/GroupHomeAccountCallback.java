/*
 * Reacts to a global account switch by dropping the cached group list. If a user is logged in, it
 * reloads the list from page one; otherwise it shows the logged-out view. GroupHomePresenter adds
 * it in onViewCreated and removes it in onDestroyView.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.plugin.PluginRely;

final class GroupHomeAccountCallback implements IAccountChangeCallback {

    private GroupHomePresenter presenter;

    GroupHomeAccountCallback(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onBeforeAccountChange(String oldAccount, String newAccount) {
        return false;
    }

    @Override
    public final boolean onAfterAccountChange(String lastAccount, String currentAccount) {
        if (presenter.isViewAttached()) {
            presenter.getView().updatePullRefreshEnable();
            // Clearing the cache means a failed reload afterwards falls back to the network error
            // view.
            presenter.groupBody = null;
            if (PluginRely.isLoginSuccess()) {
                presenter.getView().showLoadingView();
                presenter.loadData(false);
            } else
                presenter.getView().showUnLoginView();
        }
        return false;
    }
}
