/*
 * Drives the group home screen. It owns the cached group list (groupBody) and the next page to
 * request (currentPage), and GroupHomeFetchCallback and GroupHomeAccountCallback write both fields
 * directly. loadData starts each request through GroupHomeLoader with a fresh fetch callback,
 * which merges or replaces pages and rebinds the view. The list survives recreation through the
 * saved Bundle, is rebound in onViewCreated, and is patched in place by notifyWatcher when other
 * screens broadcast group changes. The goto methods check login and then start plugin fragments
 * with fixed request codes.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.IWatched;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.adapter.GroupHomeAdapter;
import com.torbedor.k12.classgrade.api.GroupHomeLoader;
import com.torbedor.k12.classgrade.fragment.GroupHomeFragment;
import com.torbedor.k12.classgrade.model.bean.CircleBean;
import com.torbedor.k12.classgrade.model.bean.GroupHomeBody;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup2;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.PrefsManager;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

/**
 * 群组主页Presenter
 * 主要处理群列表的数据加载
 */
public final class GroupHomePresenter extends FragmentPresenter<GroupHomeFragment> implements
        IWatched, GroupHomeAdapter.GroupHomeItemClickListener,
        EmptyViewGroup2.OnErrorViewClickListener, SuperRecycleView.LoadMoreListener
{

    /**
     * Null until the first successful load, and null again after an account switch; several
     * branches read null as nothing shown yet.
     */
    GroupHomeBody groupBody = null;

    /**
     * Next page to request: reset to 1 on refresh and raised by the fetch callback after each
     * network success.
     */
    int currentPage = 1;

    /**
     * Created once per presenter, so the same instance is added in onViewCreated and removed in
     * onDestroyView.
     */
    private IAccountChangeCallback accountCallback;

    public GroupHomePresenter(GroupHomeFragment mvpView) {
        super(mvpView);
        accountCallback = new GroupHomeAccountCallback(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Left out when null, so a restore yields null and the screen loads from scratch.
        if (groupBody != null)
            outState.putSerializable(GroupHomeBody.TAG, groupBody);
        outState.putInt("mCurrentPage", currentPage);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            restoreStateOnCreate(savedInstanceState);
        // Registered for the presenter's whole life and removed in onDestroy, so changes made while
        // the view is gone still reach the cached list that onViewCreated binds again.
        Watcher.getInstance().registerDataSetObserver(this);
    }

    public final void restoreStateOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            groupBody = (GroupHomeBody) savedInstanceState
                    .getSerializable(GroupHomeBody.TAG);
            // getInt returns 0 when the key is absent, but onSaveInstanceState always writes this
            // key.
            currentPage = savedInstanceState.getInt("mCurrentPage");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the retained list at once when the view is recreated; no request is started here.
        if (groupBody != null)
            getView().bindGroupData(groupBody);
        // Added per view, so the account callback runs only while a view can exist; the callback
        // still checks isViewAttached.
        MineRely.addGlobalAccountChangeCallback(accountCallback);

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MineRely.removeGlobalAccountChangeCallback(accountCallback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Watcher.getInstance().unregisterObserver(this);
    }

    public final GroupHomeBody getData() {
        return groupBody;
    }


    public final void loadData(final boolean loadMore) {
        // A refresh restarts from page 1 and clears the load-more and no-more-data flags. The full
        // loading view appears only when nothing is cached; otherwise the pull-to-refresh spinner
        // keeps the old list visible.
        if (!loadMore) {
            currentPage = 1;
            getView().setLoadingMore(false);
            getView().setIsNoMoreData(false);

            if (groupBody == null)
                getView().showLoadingView();
            else
                getView().setSwipeLayoutRefreshing(true);

        } else {
            getView().setLoadingMore(true);
        }

        // Requests 20 items per page, and the boolean passed says whether nothing is cached yet.
        // Example: a refresh sends page 1, and after success currentPage becomes 2 for the next
        // load-more.
        GroupHomeLoader.loadGroupList(new GroupHomeFetchCallback(this, loadMore), groupBody == null, currentPage, 20);

    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean handled = false;
        // Message 910030 scrolls the list to the top; any other message falls through to the base
        // handler.
        switch (msg.what) {
            case 910030:
                if (isViewAttached()) {
                    getView().onSmoothScrollToTop();
                }
                // consumed even when the view is detached
                handled = true;
                break;

        }
        return handled || super.handleMessage(msg);
    }

    public final void gotoCircleDetail(CircleBean circleBean) {
        // Passes the circle's fields under fixed keys to the plugin detail fragment, with request
        // code 0.
        String clazzName = CommonUtils.makePluginUrl("pluginwebdiff_schgroup") + "/GroupDetailFragment";
        Bundle data = new Bundle();
        data.putString("circleId", circleBean.circleId);
        data.putString("circleName", circleBean.circleName);
        data.putString("ownerName", circleBean.ownerName);
        data.putString("owner", circleBean.owner);
        data.putInt("memberCount", circleBean.memberCount);
        data.putLong("createTime", circleBean.createTime);
        data.putInt("memberMaxCount", circleBean.memberMaxCount);
        data.putInt("state", circleBean.state);
        data.putInt("tag", circleBean.tag);
        data.putString("tagName", circleBean.tagName);
        data.putString("remark", circleBean.getRemark());
        data.putString("o_avatar", circleBean.avatar);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), clazzName, data, 0, true);
    }

    public final void gotoLogin() {
        if (isViewAttached())
            PluginRely.login(getView().getActivity());
    }

    public final void gotoApplyListFragment() {
        // Each of these navigation methods sends a logged-out user to login instead of opening the
        // target.
        if (!PluginRely.isLoginSuccess())
            gotoLogin();
        else {
            PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(),
                    CommonUtils.makePluginUrl("pluginwebdiff_schgroup") + "/ApplyGroupListFragment", null,
                    1021, false);
        }
    }

    public final void gotoJoinCircle() {
        if (!PluginRely.isLoginSuccess())
            gotoLogin();
        else {
            PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(),
                    CommonUtils.makePluginUrl("pluginwebdiff_schgroup") + "/GroupJoinFragment", null,
                    1018, true);
        }
    }

    public final void gotoCreateCircle() {
        if (!PluginRely.isLoginSuccess())
            gotoLogin();
        else {
            // Does nothing before the list has loaded or during a quick repeated tap, because the
            // permission and quota checks read groupBody.
            if (groupBody != null && !CommonUtils.inQuickClick()) {
                // Permission is checked before remaining quota, so a user without permission sees
                // that message even when quota is left.
                if (!groupBody.hasAccessCreateGroup())
                    PluginRely.showToast("您当前没有创建群组的权限");
                else if (groupBody.hasSurplus())
                    PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(),
                            CommonUtils.makePluginUrl("pluginwebdiff_schgroup") + "/GroupCreateFragment", null,
                            1018, true);
                else
                    PluginRely.showToast("您可创建的群组数量已达到上限");
            }
        }
    }

    public final boolean needCircleGuidShow() {
        return false;
    }

    public final void setCircleGuidShowed() {
        PrefsManager.getInstance().setBoolean("circle_guid_show", true);
    }

    @Override
    public final void onGroupItemClick(CircleBean circleInfoBean) {
        gotoCircleDetail(circleInfoBean);
    }

    @Override
    public final void onCreateGroupItemClick() {
        gotoCreateCircle();
    }

    @Override
    public final void onErrorViewClick() {
        getView().bindFooterViewState(3);
        loadData(true);
    }


    @Override
    public final void onLoadMore() {
        // Shows the load-more state and footer state 3, then requests the page held in currentPage
        // without resetting it.
        getView().setLoadingMore(true);
        getView().bindFooterViewState(3);
        loadData(true);
    }

    /**
     * Handles broadcasts of type 146, which carry a Bundle with g_changeType. Types 1, 6, 11 and
     * 12 scroll to the top and reload from page 1. Types 2 and 3 remove the matching circle, type
     * 4 overwrites its editable fields, and type 5 updates only its member count. The view is
     * rebound only when a matching circle was found.
     */
    public final void notifyWatcher(int msgType, Object object) {
        boolean ret = false;
        try {
            if (msgType == 146) {
                Bundle bundle = (Bundle) object;
                int changeType = bundle.getInt("g_changeType");
                if (changeType == 1 || changeType == 6) {
                    getView().smoothScrollToTop();
                    loadData(false);
                } else if ((changeType == 2) || (changeType == 3)) {
                    if (changeType == 2 && groupBody != null) {
                        // Only type 2 raises mSurplus; type 3 removes the circle without changing
                        // it.
                        groupBody.mSurplus = groupBody.mSurplus + 1;
                    }
                    String circleId = bundle.getString("circleId");
                    if (groupBody != null && !TextUtils.isEmpty(circleId) && groupBody.list != null) {
                        int totalSize = groupBody.list.size();
                        CircleBean circleBean;
                        for (int i = 0; i < totalSize; i++) {
                            circleBean = groupBody.list.get(i);
                            if (circleBean == null || TextUtils.isEmpty(circleBean.circleId))
                                return;
                            if (circleId.equals(circleBean.circleId)) {
                                // The loop breaks right after the removal, so the shifted indices
                                // and the stale totalSize are never used.
                                groupBody.list.remove(i);
                                ret = true;
                                break;
                            }
                        }
                        // Rebinding only on a match avoids refreshing the list for a circle that
                        // is not loaded.
                        if (ret)
                            getView().bindGroupData(groupBody);
                    }
                } else if (changeType == 4) {
                    String circleId = bundle.getString("circleId");
                    String remark = bundle.getString("remark");
                    String circleName = bundle.getString("circleName");
                    int tag = bundle.getInt("tag");
                    String tagName = bundle.getString("tagName");
                    int memberCount = bundle.getInt("memberCount");
                    if (groupBody != null && !TextUtils.isEmpty(circleId) && groupBody.list != null) {
                        int totalSize = groupBody.list.size();
                        CircleBean circleBean;
                        for (int i = 0; i < totalSize; i++) {
                            circleBean = groupBody.list.get(i);
                            if (circleBean == null || TextUtils.isEmpty(circleBean.circleId))
                                return;
                            if (circleId.equals(circleBean.circleId)) {
                                ret = true;
                                circleBean.circleId = circleId;
                                circleBean.circleName = circleName;
                                circleBean.tag = tag;
                                circleBean.tagName = tagName;
                                circleBean.remark = remark;
                                // A member count of zero leaves the stored count unchanged; this
                                // includes a missing key, since getInt defaults to 0.
                                if (memberCount > 0) {
                                    circleBean.memberCount = memberCount;
                                }
                                break;
                            }
                        }
                        if (ret)
                            getView().bindGroupData(groupBody);
                    }
                } else if (changeType == 5) {
                    String circleId = bundle.getString("circleId");
                    int memberCount = bundle.getInt("memberCount");
                    // Type 5 needs a positive member count; zero or a missing key skips the update
                    // entirely.
                    if (groupBody != null && !TextUtils.isEmpty(circleId) && groupBody.list != null && memberCount > 0) {
                        int totalSize = groupBody.list.size();
                        CircleBean circleBean;
                        for (int i = 0; i < totalSize; i++) {
                            circleBean = groupBody.list.get(i);
                            if (circleBean == null || TextUtils.isEmpty(circleBean.circleId))
                                return;
                            if (circleId.equals(circleBean.circleId)) {
                                ret = true;
                                circleBean.memberCount = memberCount;
                                break;
                            }
                        }
                        if (ret)
                            getView().bindGroupData(groupBody);
                    }
                } else if (changeType == 11 || changeType == 12) {
                    getView().smoothScrollToTop();
                    loadData(false);
                }
            }
        } catch (Exception e) {
        }

    }

}
