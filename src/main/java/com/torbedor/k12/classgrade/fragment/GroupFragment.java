/*
 * Shows two tabbed pages, a read plan page and a my-classroom page, in a ZYViewPager, with a
 * ZYTabView placed in the title bar. Tab clicks move the pager, and pager scrolls and selections
 * move the tab indicator. The selected index is kept in mCurrentTab, saved to the bundle and
 * restored after recreation, with the adapter saving and restoring its own state alongside it.
 * Activity and fragment results are passed on to the fragment on the current page.
 */
package com.torbedor.k12.classgrade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torbedor.iReader.View.box.ZYTabView;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.GroupPagerAdapter;
import com.torbedor.k12.classgrade.presenter.GroupPresenter;
import com.torbedor.k12.classgrade.util.Util;

public class GroupFragment extends BaseFragment<GroupPresenter> {
	/**
	 * The simple class name, for use as a tag.
	 */
	public final static String TAG = GroupFragment.class.getSimpleName();

	private ZYViewPager mViewPager;
	private GroupPagerAdapter mAdapter;
	private ZYTabView mTab;
	/**
	 * Updated only in onPageSelected and saved under the "viewpager" key.
	 */
	private int mCurrentTab;

	private TitleBar mTitleBar;

	/** 背景布局*/
	private RelativeLayout mRootView;

	public GroupFragment() {
		super();
		GroupPresenter presenter = new GroupPresenter(this);
		setPresenter(presenter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_group, container, false);
		initTitleBar();

		mTab = new ZYTabView(getActivity());
		mTab.setTabTextSize(17);
		mTab.setUnSelectedTabColor(getActivity().getResources().getColor(R.color.item_h2_text_color));
		mTab.buildTab(getTabArray());
		mTab.setOnTabClickedListener(new ZYTabView.OnHeadTabClickedListener() {
			@Override
			public void onTabClicked(int index, View v) {
				// The tab index is used as the page index, so tabs and pages must be in the same
				// order.
				mViewPager.setCurrentItem(index);
			}
		});

		// The tab strip is 254 dp wide, converted to pixels, with layout weight 1 inside the title
		// bar.
		mTitleBar.addView(mTab, new TitleBar.LayoutParams(Util.dipToPixel2(getActivity(), 254), TitleBar.LayoutParams.MATCH_PARENT, 1));
		mViewPager = (ZYViewPager) mRootView.findViewById(R.id.view_pager_selections);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		mAdapter = getPagerAdapter();
		// The adapter restores its state from the bundle before it is attached to the pager; the
		// bundle is null on a first launch.
		mAdapter.onViewStateRestored(savedInstanceState);
		mViewPager.setAdapter(mAdapter);

		return mRootView;
	}

	public String[] getTabArray() {
		// Index 0 is the read plan tab and index 1 is the classroom tab, matching pager positions
		// 0 and 1.
		return new String[] { getString(R.string.read_plan), getString(R.string.text_my_classroom) };
	}

	public GroupPagerAdapter getPagerAdapter() {
		// The adapter is built with mPresenter.mType, so the presenter must have set it before
		// onCreateView.
		return new GroupPagerAdapter(this, mPresenter.mType);
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
		mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
		mTitleBar.setImmersive(getIsImmersive());
		mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Moves the tab indicator along with the drag offset; for example, position 0 at
			// offset 0.5 puts it halfway to tab 1.
			mTab.updateSelectDive(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			mTab.setIndexSelected(position);
			mCurrentTab = position;
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The adapter writes into the same bundle, so its keys share space with "viewpager".
		outState.putInt("viewpager", mCurrentTab);
		mAdapter.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The restore is done only when a bundle exists.
		if (savedInstanceState != null) {
			// If the key is missing, the current value is kept.
			mCurrentTab = savedInstanceState.getInt("viewpager", mCurrentTab);
			// The pager is moved only when an adapter is attached, and the adapter is notified so
			// the pages refresh.
			if (mViewPager.getAdapter() != null) {
				mViewPager.setCurrentItem(mCurrentTab);
				mViewPager.getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
		if (mViewPager != null) {
			int currItem = mViewPager.getCurrentItem();
			// Only the fragment on the current page receives the result; pages that are not
			// showing never see it.
			BaseFragment currentFragment = mAdapter.getCurItem(currItem);
			if (currentFragment != null) {
				// Only these three page types are forwarded, each through its own cast; any other
				// page type is skipped before super runs.
				if (currentFragment instanceof TeacherReadPlanFragment) {
					((TeacherReadPlanFragment) currentFragment).onFragmentResult(requestCode, resultCode, data);
				} else if (currentFragment instanceof StuReadPlanFragment) {
					((StuReadPlanFragment) currentFragment).onFragmentResult(requestCode, resultCode, data);
				} else if (currentFragment instanceof MyClassRoomFragment) {
					((MyClassRoomFragment) currentFragment).onFragmentResult(requestCode, resultCode, data);
				}
			}
		}
		super.onFragmentResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mViewPager != null) {
			int currItem = mViewPager.getCurrentItem();
			BaseFragment currentFragment = mAdapter.getCurItem(currItem);
			if (currentFragment != null) {
				// Unlike fragment results, activity results go to any BaseFragment on the current
				// page.
				currentFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
