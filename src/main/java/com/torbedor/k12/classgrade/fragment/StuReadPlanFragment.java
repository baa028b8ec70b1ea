/*
 * Shows a student's reading plan: a header with plan details, a paged chapter list with a loading
 * footer, pull-to-refresh, an empty/error view and a bottom action button. The presenter holds
 * mReadPlanDetail and mStuPlanChapterInfo. It calls bindView, updateChapterView and the
 * footer-state methods once data arrives, and the fragment reads those fields back to draw. User
 * actions (refresh, retry, load more, button click) are forwarded to the presenter's load methods.
 * The recycler's dispatch-draw callback then adjusts the last divider and the "no more" footer
 * depending on whether the list can scroll.
 */
package com.torbedor.k12.classgrade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.StuPlanChapterItemAdapter;
import com.torbedor.k12.classgrade.callback.OnStuReadPlaneViewClickListener;
import com.torbedor.k12.classgrade.presenter.StuReadPlanPresenter;
import com.torbedor.k12.classgrade.ui.layout.StuReadPlaneHeaderView;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup;
import com.torbedor.k12.classgrade.ui.widget.FooterLoadLayout;
import com.torbedor.k12.classgrade.widget.ChapterSuperRecycleView;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

public class StuReadPlanFragment extends BaseFragment<StuReadPlanPresenter> implements View.OnClickListener,
        EmptyViewGroup.IReFetchDataListener, SuperRecycleView.LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, ChapterSuperRecycleView.IDispatchDrawListener
{
    private View mRootView;
    public TextView mBtnStartReading;
    public View mBottomShadow;
    private EmptyViewGroup mEmptyViewGroup;
    private ChapterSuperRecycleView mChapterRv;
    private StuPlanChapterItemAdapter mChapterItemAdapter;
    private StuReadPlaneHeaderView mStuReadPlanView;
    public FooterLoadLayout mFooterLoadingView;
    private NumbSwipeRefreshLayout mSwipeLayout;

    public StuReadPlanFragment() {
        super();
        StuReadPlanPresenter presenter = new StuReadPlanPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_readplan_stu, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        mEmptyViewGroup = (EmptyViewGroup) mRootView.findViewById(R.id.emptyView);
        mBottomShadow = mRootView.findViewById(R.id.view_bottom_shadow);
        mSwipeLayout = (NumbSwipeRefreshLayout) mRootView.findViewById(R.id.swipe_layout);
        mChapterRv = (ChapterSuperRecycleView) mRootView.findViewById(R.id.task_chapter_rv);
        mBtnStartReading = (TextView) mRootView.findViewById(R.id.btn_start_reading);

        mStuReadPlanView = new StuReadPlaneHeaderView(getActivity());
        // The presenter is cast to the header, footer-error and item-click listener types. It must
        // implement all three or these casts throw ClassCastException.
        mStuReadPlanView.setOnViewClickListener((OnStuReadPlaneViewClickListener) mPresenter);
        mFooterLoadingView = new FooterLoadLayout(getActivity());
        mFooterLoadingView.setOnErrorViewClickListener((FooterLoadLayout.IOnErrorViewClickListener) mPresenter);

        // Header and footer are attached before the adapter is set. The footer count is later
        // subtracted in displayNoMoreView to find the last chapter row.
        mChapterRv.addHeaderView(mStuReadPlanView);
        mChapterRv.addFooterView(mFooterLoadingView);
        mChapterRv.setLoadMoreListener(this);
        mChapterItemAdapter = new StuPlanChapterItemAdapter();
        mChapterItemAdapter.setOnItemClickListener((StuPlanChapterItemAdapter.IOnItemClickListener) mPresenter);
        mChapterRv.setAdapter(mChapterItemAdapter);
        mChapterRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mChapterRv.setDispatchDrawListener(this);

        mBtnStartReading.setOnClickListener(this);
        mEmptyViewGroup.setReFetchListener(this);
        mSwipeLayout.setOnRefreshListener(this);

        mSwipeLayout.setColorSchemeColors(new int[]{PluginRely.getColor(R.color.theme_color_font)});
        mSwipeLayout.setSwipeableChildren(mChapterRv);

        // The button and shadow start hidden. Only bindView decides whether to show them once plan
        // data has loaded.
        mBtnStartReading.setVisibility(View.GONE);
        mBottomShadow.setVisibility(View.GONE);
    }

    /**
     * The null check allows calls before onCreateView has run. The refreshing state is only
     * changed when it differs from the requested one.
     */
    public void setSwipeLayoutRefreshing(boolean isRefreshing) {
        if (mSwipeLayout != null) {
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

    /**
     * Marks the list as loading more and shows the footer spinner. loadChapterFail clears that
     * flag and shows the footer error view, whose click goes to the presenter to retry.
     */
    public void loadingChapter() {
        mChapterRv.setLoadingMore(true);
        mFooterLoadingView.showLoadingView();
    }

    public void loadChapterFail() {
        mChapterRv.setLoadingMore(false);
        mFooterLoadingView.showErrorView();
    }

    /**
     * Ends the loading state in either case. The footer shows "no more" only when the last page
     * has been reached.
     */
    public void setIsNoMoreData(boolean isNoMoreData) {
        mChapterRv.setLoadingMore(false);
        mChapterRv.setIsNoMoreData(isNoMoreData);
        if (isNoMoreData) {
            mFooterLoadingView.showNoMoreView();
        } else {
            mFooterLoadingView.showLoadSuccessView();
        }
    }

    public void updateChapterView() {
        // Offline plans, or a missing detail, leave the chapter list untouched.
        if (mPresenter.mReadPlanDetail == null
                || mPresenter.mReadPlanDetail.taskDetail == null
                || mPresenter.mReadPlanDetail.taskDetail.isOfflinePlan()) {
            return;
        }
        mChapterItemAdapter.setChapterList(mPresenter.mStuPlanChapterInfo.list);
        mChapterRv.getAdapter().notifyDataSetChanged();
        // If the user is already within five rows of the end, the next page loads at once instead
        // of waiting for a scroll. For example, 20 chapters give hide 15, so a last visible
        // position of 16 or more triggers onLoadMore unless no more data remains. A null list, or
        // 5 or fewer chapters, gives hide of 0 or less and never auto-loads.
        int hide = mPresenter.mStuPlanChapterInfo.list == null ? 0 :
                mPresenter.mStuPlanChapterInfo.list.size() - 5;
        if (hide > 0 && mChapterRv.getLastVisiblePosition() > hide && !mChapterRv.isNoMoreData()) {
            onLoadMore();
        }
    }

    public void bindView(boolean needLoadChaptersAfterLoadSuccess) {
        if (mPresenter.mReadPlanDetail == null || mPresenter.mReadPlanDetail.taskDetail == null) {
            return;
        }

        // The first chapter page (loadChapterList(false)) is requested only when asked and the
        // plan has a book with a non-empty id.
        if (needLoadChaptersAfterLoadSuccess
                && mPresenter.mReadPlanDetail.taskDetail.bookInfo != null
                && !TextUtils.isEmpty(mPresenter.mReadPlanDetail.taskDetail.bookInfo.id)) {
            mPresenter.loadChapterList(false);
        }

        // Plans with a book use the list's default background. Bookless plans paint it grey.
        if (mPresenter.mReadPlanDetail.taskDetail.bookInfo != null
                && !TextUtils.isEmpty(mPresenter.mReadPlanDetail.taskDetail.bookInfo.id)) {
            mChapterRv.resetBgColor();
        } else {
            mChapterRv.setBgPaintColor(getActivity().getResources().getColor(R.color.color_F5F5F5));
        }

        mStuReadPlanView.updateViewByData(mPresenter.mReadPlanDetail);

        // Offline plans always show the button. Status 2 disables it with a "plan ended" label.
        // Otherwise it stays enabled until today's clock-on is done, and the label switches
        // between "clock on now" and "clocked on today".
        if (mPresenter.mReadPlanDetail.isOfflinePlan()) {
            mBtnStartReading.setVisibility(View.VISIBLE);
            mBottomShadow.setVisibility(View.VISIBLE);
            if(mPresenter.mReadPlanDetail.taskDetail.status == 2){
                mBtnStartReading.setEnabled(false);
                mBtnStartReading.setText("计划已结束");
            }else {
                boolean isClockedOn = mPresenter.mReadPlanDetail.isClockedOn();
                mBtnStartReading.setEnabled(!isClockedOn);
                mBtnStartReading.setText(isClockedOn ? "今日已打卡" : "立即打卡");
            }
        } else {
            // Non-offline plans get an enabled "start reading" button only when a book id exists.
            // Otherwise the button and shadow are hidden.
            if (mPresenter.mReadPlanDetail.taskDetail.bookInfo != null
                    && !TextUtils.isEmpty(mPresenter.mReadPlanDetail.taskDetail.bookInfo.id)) {
                mBtnStartReading.setVisibility(View.VISIBLE);
                mBottomShadow.setVisibility(View.VISIBLE);
                mBtnStartReading.setEnabled(true);
                mBtnStartReading.setText("开始阅读");
            } else {
                mBtnStartReading.setVisibility(View.GONE);
                mBottomShadow.setVisibility(View.GONE);
            }
        }
    }

    public void bindEmptyView(int state, String msg) {
        mEmptyViewGroup.bindView(state, msg);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any fragment result, whatever its code, refreshes the plan.
        mPresenter.refreshComeBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity result refreshes too, but only after a 500 ms delay posted on the root view,
        // so the refresh runs on the UI thread.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.refreshComeBack();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnStartReading) {
            mPresenter.onStartReadingOrClockOnClicked();
        }
    }

    @Override
    public void reFetchData() {
        // The empty-view retry and pull-to-refresh both call loadPlanDetail with true as the
        // second flag. Only the swipe passes true as the first flag.
        mPresenter.loadPlanDetail(false, true);
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadChapterList(true);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadPlanDetail(true, true);
    }

    @Override
    public void onCanScrollChanged(boolean canScroll) {
        displayNoMoreView(canScroll);
    }

    private void displayNoMoreView(boolean canScroll) {
        boolean isNoMoreData = mChapterRv.isNoMoreData();
        // The last chapter's divider is hidden exactly when the list can scroll.
        boolean isLastDivideLineHidden = canScroll;
        boolean oldIsLastDivideLineHidden = mChapterItemAdapter.isLastDivideLineHidden();
        // When all data is loaded but the content fits without scrolling, a showing "no more"
        // footer is swapped for the plain success footer.
        if (isNoMoreData && !canScroll && mFooterLoadingView.isShowingNoMoreView()) {
            mFooterLoadingView.showLoadSuccessView();
        }
        // The rest runs only when the divider state actually flips, so repeated draw callbacks do
        // no repeated work.
        if (isLastDivideLineHidden != oldIsLastDivideLineHidden) {
            mChapterItemAdapter.setIsLastDivideLineHidden(isLastDivideLineHidden);
            if (isNoMoreData) {
                if (mChapterItemAdapter.getItemCount() > 0) {
                    // Subtracting the footer count and one from the recycler adapter's count gives
                    // the row just above the footers. For example, 12 items with 1 footer gives
                    // position 10, which is redrawn so its divider updates.
                    int lastItemPosition = mChapterRv.getAdapter().getItemCount() - mChapterRv.getFooterCount() - 1;
                    if (lastItemPosition > -1) {
                        mChapterRv.getAdapter().notifyItemChanged(lastItemPosition);
                    }
                }
                // With all data loaded, the "no more" footer is shown only when the list scrolls.
                // Otherwise the plain success footer is shown.
                if (canScroll) {
                    mFooterLoadingView.showNoMoreView();
                } else {
                    mFooterLoadingView.showLoadSuccessView();
                }
            }
        }
    }

}
