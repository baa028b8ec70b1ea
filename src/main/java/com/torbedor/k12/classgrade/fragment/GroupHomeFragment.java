/*
 * Runs the group tab screen, switching it between loading, network-error, empty and grid-list
 * states according to login status and the data held by GroupHomePresenter. Loads start through
 * mPresenter.loadData on resume when no data is cached, on pull-to-refresh, on an error-layout tap
 * and on a tap-to-top at the top of the list. Results come back through bindGroupData and the
 * paging, footer and refreshing setters. The swipe layout, grid, footer and adapter are built
 * lazily by showGroupListView and dropped in onDestroyView, so every method touching them checks
 * for null. The presenter also serves as the load-more, footer-retry and item-click listener, so
 * it must implement those interfaces.
 */
package com.torbedor.k12.classgrade.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.widget.AvaterRelativeLayout;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.GroupHomeAdapter;
import com.torbedor.k12.classgrade.presenter.GroupHomePresenter;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.model.bean.GroupHomeBody;
import com.torbedor.k12.classgrade.ui.circleselect.GroupMoreMenuDialog;
import com.torbedor.k12.classgrade.ui.layout.CreateClassHomeView;
import com.torbedor.k12.classgrade.ui.layout.LoginPromptView;
import com.torbedor.k12.classgrade.ui.widget.BallProgressBar;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup2;
import com.torbedor.k12.classgrade.ui.widget.SpaceItemDecoration;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

/***
 * @desc 群组tab 页
 * 
 *
 */
public class GroupHomeFragment extends BaseFragment<GroupHomePresenter> implements OnRefreshListener, OnClickListener{

	private RelativeLayout mRootView;
	
	private RelativeLayout mTitleBar;
	private View mTitleShadow;
	private LoginPromptView mUnloginView;
	private ViewGroup mContentView;
	
	private BallProgressBar mLoadingBar;

	private View mErrorLayout;
	
	private View mMenuIcon;
	
	private TextView mTitleName;

	private GroupMoreMenuDialog mMenuMoreDialog;
	
	private View mCircleGuidView ;
	
	public AvaterRelativeLayout mAvaterRelativeLayout;
    
    private CreateClassHomeView mCreateClassView;
    
    private GroupMoreMenuDialog.OnMenuClickListener mOnMenuClickListener;
    
    private LoginPromptView.OnLoginClickListener mLoginViewListener;
    
    private EmptyViewGroup2 mFooterLoadingView;
    
	private boolean isResumed = false;
    
    
    private SuperRecycleView mGroupHomeRecycleView;
    
    private NumbSwipeRefreshLayout mSwipeLayout;
    
    private GroupHomeAdapter mHomeGroupAdapter;

	public GroupHomeFragment() {
		// The presenter is set here, before any view exists, so mPresenter can be used from the
		// first lifecycle callback.
		setPresenter(new GroupHomePresenter(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_class_home, null , false);
		// In immersive mode the root is padded by the status bar height so the title bar is not
		// drawn under it.
		if (getIsImmersive()) {
			mRootView.setPadding(0, PluginRely.getStatusBarHeight(), 0, 0);
		}
		mTitleBar = (RelativeLayout) mRootView.findViewById(R.id.public_title);
		mTitleShadow = mRootView.findViewById(R.id.top_shadow);
		mTitleName = (TextView)mRootView.findViewById(R.id.titlebar_center_title);
		// The avatar view made here is released in onDestroyView through K12Rely.removeAvaterView.
		mAvaterRelativeLayout = CommonUtils.generateAvatarView(getActivity(), mTitleBar);
		mMenuIcon = mRootView.findViewById(R.id.stub_class_home_menu_more);
		mContentView = (ViewGroup) mRootView.findViewById(R.id.class_home_content_layout);
		mLoadingBar = (BallProgressBar) mRootView.findViewById(R.id.loading_progressBar);
		mErrorLayout = mRootView.findViewById(R.id.detail_fail_layout);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The error layout starts with this fragment as its listener; showEmptyView may clear it
		// and showNetErrorView restores it.
		mMenuIcon.setOnClickListener(this);
		mErrorLayout.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		// Login may have changed while the fragment was paused, so pull-to-refresh is re-enabled
		// or disabled on every resume.
		updatePullRefreshEnable();
		if (!PluginRely.isLoginSuccess()) {
			showUnLoginView();
		} else {
			// A load starts only when the presenter holds no data yet, so returning to the tab
			// keeps the list that was already shown.
			if (mPresenter.getData() == null) {
				mPresenter.loadData(false);
			}
		}
		eventShowTab();
	}

	private void eventShowTab() {
		EventMapData event = new EventMapData();
		event.page_type = "group_tab";
		event.page_name = "群组tab页";
		event.cli_res_type = "expose";
		CommonUtils.showEvent(event);
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		K12Rely.removeAvaterView(mAvaterRelativeLayout);
		// These are nulled so the next showGroupListView builds a new swipe layout and grid inside
		// the new view hierarchy instead of reusing views from the destroyed one.
		mGroupHomeRecycleView = null;
		mSwipeLayout = null;
		mHomeGroupAdapter = null;
		mFooterLoadingView = null;
	}
	
	@Override
	public boolean canRecyle() {
		return false;
	}

	/**
	 * The error layout is hidden before reloading so it does not stay on screen while the request
	 * runs.
	 */
	private void clickRefresh() {
		mErrorLayout.setVisibility(View.GONE);
		mPresenter.loadData(false);
	}
	
	/**
	 * just for pull to load more
	 * @param state
	 */
	public void bindFooterViewState(int state){
    	// The footer exists only after showGroupListView has built the list and is cleared again
    	// in onDestroyView, so early or late calls are ignored.
    	if(mFooterLoadingView != null){
    		mFooterLoadingView.bindFooterViewState(state);
    	}
    }
	
	public void bindGroupData(GroupHomeBody bean) {
    	if (bean == null) {// 网络等原因，数据返回失败
    		showNetErrorView();
    	} else if (!bean.hasAccessCreateGroup() && bean.getListCount() == 0) {
			if (mHomeGroupAdapter != null) {
	    		if (mPresenter.getData() != null) {
	    			mHomeGroupAdapter.setData(mPresenter.getData());
	    		} else {
	    			mHomeGroupAdapter.setData(null);
	    		}
			}
			if (mGroupHomeRecycleView != null && mGroupHomeRecycleView.getAdapter() != null) {
				mGroupHomeRecycleView.getAdapter().notifyDataSetChanged();
			}
			showEmptyView();
		} else {
			showGroupListView();
			if (mPresenter.needCircleGuidShow()) {
				showCircleGuidView();
			}
		}
	}
	
	public void showCircleGuidView(){
		if (mPresenter.getData() == null) {
			return;
		}
		// The guide view is inflated once and reused until hideCircleGuidView drops it. The parent
		// check keeps a second call from adding the same view to the root twice.
		if (mCircleGuidView == null || mCircleGuidView.getParent() == null) {
			if (mCircleGuidView == null) {
				mCircleGuidView = View.inflate(getActivity(), R.layout.circle_guide_view, null);
				TextView content = (TextView) mCircleGuidView.findViewById(R.id.tv_circle_guid_tip);
				content.setText(R.string.tip_circle_guid);
				TextView buttonTextView = (TextView) mCircleGuidView.findViewById(R.id.tv_i_know);
				buttonTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				mCircleGuidView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideCircleGuidView();
					}
				});
			}
			if (mCircleGuidView.getParent() == null) {
				// The guide is added last to the root at full size, so it covers the rest of the
				// screen until tapped. Only then is the presenter told it was shown.
				mRootView.addView(mCircleGuidView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mPresenter.setCircleGuidShowed();
			}
		}
	}
	
	public void hideCircleGuidView(){
		if (mCircleGuidView != null && mCircleGuidView.getParent() != null) {
			mRootView.removeView(mCircleGuidView);
			// Dropping the reference means a later showCircleGuidView inflates a new guide.
			mCircleGuidView = null;
		}
	}
	
	/**
	 * 隐藏若干个View
	 */
	public void hideAllViews() {
		// The hide chain skips null views, so this works even before the list or login views
		// exist.
		hide(mTitleBar).hide(mTitleShadow)
		.hide(mLoadingBar).hide(mErrorLayout)
		.hide(mUnloginView).hide(mCreateClassView)
		.hide(mGroupHomeRecycleView);
	}
	
	/**
	 * 无群组-空view
	 */
	public void showEmptyView() {
		hide(mLoadingBar).hide(mUnloginView).hide(mCreateClassView).hide(mGroupHomeRecycleView);
		// The no-data tip and picture are set only when the loaded data shows the user cannot
		// create groups. The click listener is removed so tapping the message does not reload.
		if (mPresenter.getData() != null && !mPresenter.getData().hasAccessCreateGroup()) {
			((TextView) mErrorLayout.findViewById(R.id.detail_fail_tip)).setText("空空如也，点击右上加入群组~");
			((ImageView) mErrorLayout.findViewById(R.id.detail_fail_tip_iv)).setImageResource(R.drawable.default_pic_no_data);
			mErrorLayout.setOnClickListener(null);
		}
		show(mTitleBar).show(mTitleShadow).show(mErrorLayout).show(mMenuIcon);
	}

	public void showNetErrorView() {
		// The title bar is hidden here too, unlike in the empty state, so the error layout is the
		// only thing on screen.
		hide(mTitleBar).hide(mTitleShadow).hide(mLoadingBar).hide(mUnloginView).hide(mCreateClassView).hide(mGroupHomeRecycleView);
		((TextView) mErrorLayout.findViewById(R.id.detail_fail_tip)).setText(R.string.tip_no_Net);
		((ImageView) mErrorLayout.findViewById(R.id.detail_fail_tip_iv)).setImageResource(R.drawable.default_pic_net_error);
		// The listener is set again because showEmptyView may have removed it; a tap then reaches
		// clickRefresh through onClick.
		mErrorLayout.setOnClickListener(this);
		show(mErrorLayout);
	}

	/**
	 * 显示正在加载中View
	 */
	public void showLoadingView() {
		show(mLoadingBar).hide(mTitleBar).hide(mTitleShadow).hide(mUnloginView).hide(mCreateClassView).hide(mGroupHomeRecycleView);
	}

	public void showUnLoginView() {
		// A logged-out user gets the same list view as a logged-in user; pull-to-refresh stays
		// disabled for them through updatePullRefreshEnable.
		showGroupListView();
	}

	public void updatePullRefreshEnable() {
		if (mSwipeLayout != null) {
			// Pull-to-refresh works only while logged in; the swipe layout is null until the list
			// has been built.
			mSwipeLayout.setEnabled(PluginRely.isLoginSuccess());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showGroupListView() {
		hide(mErrorLayout).hide(mLoadingBar).hide(mUnloginView).hide(mCreateClassView);
    	// The whole list hierarchy is built only on the first call after the view was created.
    	// Later calls just change visibility and reload the adapter.
    	if (mGroupHomeRecycleView == null) {
    		mSwipeLayout = new NumbSwipeRefreshLayout(getActivity());
    		updatePullRefreshEnable();
    		// 设置下拉刷新监听器
    		mSwipeLayout.setOnRefreshListener(this);
    		// 设置刷新时动画的颜色
    		mSwipeLayout.setColorSchemeColors(new int[]{PluginRely.getColor(R.color.theme_color_font)});
    		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    		mContentView.addView(mSwipeLayout, params);
    		mGroupHomeRecycleView = new SuperRecycleView(getActivity());
    		// The presenter is cast to the listener types here, so a presenter lacking any of
    		// these interfaces fails with ClassCastException.
    		mGroupHomeRecycleView.setLoadMoreListener((SuperRecycleView.LoadMoreListener) mPresenter);
    		int spanCount = 2;
    		boolean tablet = CommonUtils.isTabletDevice();
    		if (tablet) {
    			spanCount = 3;
			}
    		// Landscape overrides the device check, so columns are 2 on a phone, 3 on a portrait
    		// tablet and 6 in any landscape layout.
    		if (CommonUtils.isLandscape(getActivity())) {
    			spanCount = 6;
			}
    		GridLayoutManager lm = new GridLayoutManager(getActivity(), spanCount);
    		int left = getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);
    		int right = CommonUtils.dipToPixel(getActivity(), 10);
    		int padding = CommonUtils.dipToPixel(getActivity(), 18);
    		int bottom = CommonUtils.dipToPixel(getActivity(), 18);
    		// Side padding is the item margin dimension minus the 10dp item spacing. For example,
    		// 30px minus 20px gives 10px per side. Each item decoration gets half of the 10dp and
    		// 18dp gaps.
    		int padding2 = left - right;
    		mGroupHomeRecycleView.addItemDecoration(new SpaceItemDecoration(right / 2, padding / 2, right / 2, padding / 2));
    		mGroupHomeRecycleView.setLayoutManager(lm);
    		mGroupHomeRecycleView.setPadding(padding2, bottom / 2, padding2, bottom);
    		// Turning off clipping lets items scroll through the padding instead of being cut off
    		// at its edge.
    		mGroupHomeRecycleView.setClipToPadding(false);
    		mFooterLoadingView = new EmptyViewGroup2(getActivity());
    		mFooterLoadingView.setOnErrorViewClickListener((EmptyViewGroup2.OnErrorViewClickListener) mPresenter);
    		mGroupHomeRecycleView.addFooterView(mFooterLoadingView);
    		mHomeGroupAdapter = new GroupHomeAdapter(getActivity());
			mHomeGroupAdapter.setOGroupHomeItemClickListener((GroupHomeAdapter.GroupHomeItemClickListener) mPresenter);
			RelativeLayout.LayoutParams nplp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mSwipeLayout.addView(mGroupHomeRecycleView, nplp);
			// Registering the grid as the swipeable child ties the pull gesture to the grid's
			// scroll position.
			mSwipeLayout.setSwipeableChildren(mGroupHomeRecycleView);
			mGroupHomeRecycleView.setAdapter(mHomeGroupAdapter);
    		mContentView.setBackgroundResource(R.color.white);
    	}
        show(mGroupHomeRecycleView).show(mTitleBar).show(mTitleShadow);
        show(mMenuIcon);
        mTitleName.setText(R.string.txt_group);
        if (mPresenter.getData() != null) {
			// The adapter is reloaded from the presenter on every call, including with null when
			// nothing has loaded yet, so it always reflects the current data.
			mHomeGroupAdapter.setData(mPresenter.getData());
        } else {
        	mHomeGroupAdapter.setData(null);
        }
        mGroupHomeRecycleView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view == mErrorLayout) {
			clickRefresh();
		} else if (view == mMenuIcon) { 
			// The dialog opens only when it is not already showing. Quick repeat taps and running
			// animations are ignored.
			if (mMenuMoreDialog == null || !mMenuMoreDialog.isShowing()) {
				if (CommonUtils.inQuickClick() || isAnimating()) {
					return;
				}
				if (mMenuMoreDialog == null) {
					mMenuMoreDialog = new GroupMoreMenuDialog(getActivity());
					mMenuMoreDialog.setOnMenuClickListener(getOnMenuClickListener());
				}
				// When no data has loaded yet, create access defaults to true, so the create item
				// is offered until the server says otherwise.
				mMenuMoreDialog.setHaveAccessCreateGroup(mPresenter.getData() == null || (mPresenter.getData() != null && mPresenter.getData().hasAccessCreateGroup()));
				mMenuMoreDialog.show();
			}
		} 
	}

	private GroupMoreMenuDialog.OnMenuClickListener getOnMenuClickListener() {
		if (mOnMenuClickListener == null) {
			mOnMenuClickListener = new GroupMoreMenuDialog.OnMenuClickListener() {

				@Override
				public void onMenuClick(int id) {
					// create is guarded by gotoCreateCircle's own quick-click check
					if (id != 22 && CommonUtils.inQuickClick()) {
						return;
					}
					// 菜单项：创建群组 / 加入群组 / 申请列表
					switch (id) {
						case 22:
							mPresenter.gotoCreateCircle();
							break;
						case 23:
							mPresenter.gotoJoinCircle();
							break;
						case 24:
							mPresenter.gotoApplyListFragment();
							break;
		
						default:
							break;
						}
					}
			};
		}
		return mOnMenuClickListener;
		
	}

	private LoginPromptView.OnLoginClickListener getLoginViewListener() {
		if (mLoginViewListener == null) {
			mLoginViewListener = new LoginPromptView.OnLoginClickListener() {
				
				@Override
				public void onLoginClick(View view) {
					// Repeat taps are dropped so the login page is not opened twice.
					if (CommonUtils.inQuickClick()) {
						return;
					}
					mPresenter.gotoLogin();
				}

			};
		}
		return mLoginViewListener;
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
	}
	
	/**
	 * show and hide skip null views and return the fragment so calls can be chained across views
	 * that may not exist yet.
	 */
	private GroupHomeFragment hide(View v){
		if(v!=null){
			v.setVisibility(View.GONE);
		}
		return this;
	}
	
	private GroupHomeFragment show(View v){
		if(v!=null){
			v.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	@Override
	public void onRefresh() {
        // Pull-to-refresh uses the same load call as resume and retry.
        mPresenter.loadData(false);
    }

	public void setLoadingMore(boolean isLoading) {
    	if (mGroupHomeRecycleView != null) {
    		mGroupHomeRecycleView.setLoadingMore(isLoading);
    	}
    }
    
    public void setIsNoMoreData(boolean isNoMoreData) {
    	if (mGroupHomeRecycleView != null) {
			mGroupHomeRecycleView.setIsNoMoreData(isNoMoreData);
		}
    }

    /**
     * 刷新试图状态
     * @param isRefreshing
     */
	public void setSwipeLayoutRefreshing(boolean isRefreshing) {
		if (mSwipeLayout != null) {
			// The refreshing state is changed only when it differs from the current one, so
			// repeated calls with the same value do nothing.
			if (isRefreshing) {
				if (!mSwipeLayout.isRefreshing()) {
					mSwipeLayout.setRefreshing(true);
				}
			} else {
				if (mSwipeLayout.isRefreshing()) {
					mSwipeLayout.setRefreshing(false);
				}
			}
		}
	}
	
	@Override
	public void onSmoothScrollToTop() {
		super.onSmoothScrollToTop();
		if (PluginRely.isLoginSuccess() && mGroupHomeRecycleView != null && mGroupHomeRecycleView.getLayoutManager() != null) {
			int firstVisiblePosition = ((GridLayoutManager)mGroupHomeRecycleView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
			// When the first item is already fully visible, the tap reloads the data. Otherwise it
			// only scrolls back to the top.
			if (firstVisiblePosition == 0) {
				mPresenter.loadData(false);
			} else {
				smoothScrollToTop();
			}
		}
	}

	public void smoothScrollToTop() {
		if (mGroupHomeRecycleView != null && mGroupHomeRecycleView.getLayoutManager() != null) {
			int firstVisibleItem = mGroupHomeRecycleView.getFirstVisiblePosition();
			final int SMOOTH_SCROLL_VALUE = 10;
			// Long jumps are shortened. When the first visible item is 50, the grid jumps to
			// position 10 and then animates the last 10 rows instead of scrolling past all 50.
			if (firstVisibleItem > SMOOTH_SCROLL_VALUE) {
				mGroupHomeRecycleView.scrollToPosition(SMOOTH_SCROLL_VALUE);
			}
			mGroupHomeRecycleView.smoothScrollToPosition(0);
		}
	}
	
}
