/*
 * Shows how many students have or have not finished a reading plan, as two pager pages whose tabs
 * sit inside the title bar, with loading and error states. ReadPlanFinishCountPresenter is created
 * in the constructor, loads the data and reports back through updateView or showErrorView. Tab
 * clicks move the pager, and pager scrolling and selection move the tab indicator, so both stay in
 * step. Tapping the error layout shows loading and asks the presenter to load again, and student
 * taps from the adapter go to the presenter.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.View.box.ZYTabView;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.MyClassRoomStuAdapter;
import com.torbedor.k12.classgrade.adapter.PlanCountPagerAdapter;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;
import com.torbedor.k12.classgrade.presenter.ReadPlanFinishCountPresenter;
import com.torbedor.k12.classgrade.ui.widget.BallProgressBar;
import com.torbedor.k12.classgrade.util.Util;

public class ReadPlanFinishCountFragment extends BaseFragment<ReadPlanFinishCountPresenter> implements MyClassRoomStuAdapter.IOnStuItemClickListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private TitleBar mTitleBar;
    private BallProgressBar mLoadingView;
    private View mErrorLayout;
    /**
     * Index of the page selected last, updated in onPageSelected.
     */
    private int mCurrentTab;
    private ZYTabView mTab;
    private PlanCountPagerAdapter mAdapter;
    private ZYViewPager mViewPager;


    public ReadPlanFinishCountFragment() {
        ReadPlanFinishCountPresenter presenter = new ReadPlanFinishCountPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group, null);
        initTitleBar(rootView);
        mLoadingView = (BallProgressBar) rootView.findViewById(R.id.loading_progressBar);
        mErrorLayout = rootView.findViewById(R.id.detail_fail_layout);
        mViewPager = rootView.findViewById(R.id.view_pager_selections);
        mViewPager.setOnPageChangeListener(this);
        mAdapter = new PlanCountPagerAdapter(this);
        // Restores the adapter's saved state before it is attached to the pager.
        mAdapter.onViewStateRestored(savedInstanceState);
        mViewPager.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the error layout is registered, so it is the one view this fragment's onClick
        // handles.
        mErrorLayout.setOnClickListener(this);
    }

    private void initTitleBar(View rootView) {
        mTitleBar = (TitleBar) rootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTab = new ZYTabView(getActivity());
        mTab.setUnSelectedTabColor(getActivity().getResources().getColor(R.color.item_h2_text_color));
        mTab.setTabTextSize(17);
        // Tab order is not-finished then finished, and the clicked tab index is used directly as
        // the pager position, so the adapter's pages must follow the same order.
        mTab.buildTab(new String[]{getString(R.string.text_no_finfish), getString(R.string.text_has_finish)});
        mTab.setOnTabClickedListener(new ZYTabView.OnHeadTabClickedListener() {
            @Override
            public void onTabClicked(int tabIndex, View tabContent) {
                mViewPager.setCurrentItem(tabIndex);
            }
        });

        // Places the tabs in the title bar, 224 dp wide with a layout weight of 1.
        mTitleBar.addView(mTab, new TitleBar.LayoutParams(Util.dipToPixel2(getActivity(), 224), ViewGroup.LayoutParams.MATCH_PARENT, 1));

    }

    /**
     * Hides the pager and tabs as well as the spinner, so only the error layout can be tapped.
     */
    public void showErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mTab.setVisibility(View.GONE);
    }

    public void updateView(PlanFinishCountData data) {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mTab.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        // The adapter takes the new data, and notifyDataSetChanged makes the pager redraw its
        // pages.
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The pager and tabs are not hidden here; on a retry they are still hidden from showErrorView.
     */
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }


    @Override
    public void onStuItemClick(CornerStudent student) {
        mPresenter.clickItem(student);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator with the scroll offset, so it follows the swipe instead of
        // jumping when it ends.
        mTab.updateSelectDive(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mTab.setIndexSelected(position);
        mCurrentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v == mErrorLayout) {
            showLoadingView();
            mPresenter.loadData();
        }
    }
}
