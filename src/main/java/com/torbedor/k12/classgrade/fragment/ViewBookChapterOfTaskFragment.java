/*
 * Shows the chapter list of a book attached to a task, with a header giving the chapter count, an
 * empty/error view, and a paged list whose footer reflects loading state. The presenter is created
 * in the constructor and registered as the listener for retries, load-more, footer error taps and
 * item taps, so it drives everything: it fills its chapter data, then calls updateData and
 * updateView with an integer state. The list's draw callback reports whether the list can scroll,
 * which decides the last divider and whether the "no more" footer is shown.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.ViewBookChapterOfTaskAdapter;
import com.torbedor.k12.classgrade.presenter.ViewBookChapterOfTaskPresenter;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.ui.widget.FooterLoadLayout;
import com.torbedor.k12.classgrade.widget.ChapterSuperRecycleView;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

/**
 * Implements the draw listener so the chapter list can report changes in its scrollability back to
 * this fragment.
 */
public class ViewBookChapterOfTaskFragment extends BaseFragment<ViewBookChapterOfTaskPresenter> implements ChapterSuperRecycleView.IDispatchDrawListener{
    private View mRootView;

    private TitleBar mTitleBar;

    private View mTvChapter;
    private TextView mTvChapterNum;
    private EmptyView mEmptyView;
    private ChapterSuperRecycleView mChaptersRv;
    private ViewBookChapterOfTaskAdapter mAdapter;
    /**
     * Footer row appended after the chapters; updateView and displayNoMoreView switch it between
     * loading, error, no-more and plain success views.
     */
    public FooterLoadLayout mFooterLoadingView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The presenter must exist before onCreateView, because initView and initTitleBar read its
     * fields and pass it as a listener.
     */
    public ViewBookChapterOfTaskFragment() {
        setPresenter(new ViewBookChapterOfTaskPresenter(this));
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // The third argument is false because the fragment host attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_view_book_chapter_of_task, container, false);
        initView();
        initTitleBar();
        return mRootView;
    }

    private void initView() {
        mTvChapter = mRootView.findViewById(R.id.chapter_view);
        mTvChapterNum = (TextView) mRootView.findViewById(R.id.tv_chapter_num);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        // Both tip arguments use the same network-error string.
        mEmptyView.setTips(R.string.tip_network_error ,R.string.tip_network_error);
        // The presenter receives taps on the empty view, so it can restart the first load.
        mEmptyView.setOnViewClickListener(mPresenter);

        mChaptersRv = (ChapterSuperRecycleView) mRootView.findViewById(R.id.chapter_rv);
        mChaptersRv.setDispatchDrawListener(this);
        // The presenter is told when the list wants its next page.
        mChaptersRv.setLoadMoreListener(mPresenter);

        mLayoutManager = new LinearLayoutManager( getActivity());
        mChaptersRv.setLayoutManager(mLayoutManager);

        mFooterLoadingView = new FooterLoadLayout(getActivity());
        mFooterLoadingView.setOnErrorViewClickListener(mPresenter);
        // The footer is counted by getFooterCount, which displayNoMoreView subtracts to locate the
        // last chapter row.
        mChaptersRv.addFooterView(mFooterLoadingView);

        mAdapter = new ViewBookChapterOfTaskAdapter();
        mAdapter.setOnItemClickListener(mPresenter);
        mChaptersRv.setAdapter(mAdapter);

        // A null selection counts as zero, so it shows the whole-book label just like isWholeBook;
        // with 3 selected chapters and isWholeBook false, the formatted count string receives 3.
        int selectChaptersCount = mPresenter.selectChapters == null ? 0 : mPresenter.selectChapters.size();
        if (mPresenter.isWholeBook || selectChaptersCount == 0) {
            mTvChapterNum.setText("整本");
        } else {
            mTvChapterNum.setText(getString(R.string.tip_task_chapter_num, selectChaptersCount));
        }
    }
    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Copies the presenter's chapter list into the adapter and refreshes it; does nothing until
     * the presenter has menu info.
     */
    public void updateData() {
        if (mPresenter.mChapterMenuInfo != null) {
            mAdapter.setChapterList(mPresenter.mChapterMenuInfo.list);
            mChaptersRv.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The header and list are visible only in states 0, 4, 5 and 6, where chapters already exist;
     * states 1–3 hide them behind the empty view. State 7 and unknown values leave visibility
     * untouched.
     */
    public void updateView(int state) {
        switch (state) {
            case 0:
                // 章节列表加载成功
                mTvChapter.setVisibility(View.VISIBLE);
                mTvChapterNum.setVisibility(View.VISIBLE);
                mChaptersRv.setVisibility(View.VISIBLE);
                mEmptyView.loadSuccess(false);
                // Clearing the no-more flag lets load-more fire again after a fresh successful
                // load.
                mChaptersRv.setIsNoMoreData(false);

                mFooterLoadingView.showLoadSuccessView();
                mChaptersRv.setLoadingMore(false);
                break;
            case 1:
                // 章节列表加载失败
                mTvChapter.setVisibility(View.GONE);
                mTvChapterNum.setVisibility(View.GONE);
                mChaptersRv.setVisibility(View.GONE);
                mEmptyView.loadError(false);
                break;
            case 2:
                // 章节列表为空
                mTvChapter.setVisibility(View.GONE);
                mTvChapterNum.setVisibility(View.GONE);
                mChaptersRv.setVisibility(View.GONE);
                mEmptyView.loadSuccess(true);

                mChaptersRv.setLoadingMore(false);
                mChaptersRv.setIsNoMoreData(false);
                break;
            case 3:
                // 章节列表加载中
                mTvChapter.setVisibility(View.GONE);
                mTvChapterNum.setVisibility(View.GONE);
                mChaptersRv.setVisibility(View.GONE);
                mEmptyView.loading();

                mChaptersRv.setLoadingMore(false);
                break;
            case 4:
                // 加载更多
                mTvChapter.setVisibility(View.VISIBLE);
                mTvChapterNum.setVisibility(View.VISIBLE);
                mChaptersRv.setVisibility(View.VISIBLE);
                mEmptyView.loadSuccess(false);

                mFooterLoadingView.showLoadingView();
                mChaptersRv.setLoadingMore(true);
                break;
            case 5:
                // 加载更多错误
                mTvChapter.setVisibility(View.VISIBLE);
                mTvChapterNum.setVisibility(View.VISIBLE);
                mChaptersRv.setVisibility(View.VISIBLE);
                mEmptyView.loadSuccess(false);

                mChaptersRv.setLoadingMore(false);
                mFooterLoadingView.showErrorView();
                break;
            case 6:
                // 没有更多数据
                mTvChapter.setVisibility(View.VISIBLE);
                mTvChapterNum.setVisibility(View.VISIBLE);
                mChaptersRv.setVisibility(View.VISIBLE);
                mEmptyView.loadSuccess(false);

                mFooterLoadingView.showNoMoreView();
                mChaptersRv.setLoadingMore(false);
                // This flag is what displayNoMoreView reads to decide how to show the footer once
                // scrolling changes.
                mChaptersRv.setIsNoMoreData(true);
                break;
            // Only ends the loading-more flag, keeping the current footer and visibility.
            case 7:
                mChaptersRv.setLoadingMore(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCanScrollChanged(boolean canScroll) {
        displayNoMoreView(canScroll);
    }

    /**
     * When everything is loaded but the list fits on screen, the "no more" footer is swapped for
     * the plain success footer. The last divider is hidden exactly when the list can scroll. Work
     * is done only when that hidden flag changes, so repeated draw callbacks with the same value
     * cost nothing beyond the first check.
     */
    private void displayNoMoreView(boolean canScroll) {
        boolean isNoMoreData    = mChaptersRv.isNoMoreData();
        boolean isLastDivideLineHidden = canScroll;
        boolean oldIsLastDivideLineHidden = mAdapter.isLastDivideLineHidden();
        if (isNoMoreData && !canScroll) {
            if (mFooterLoadingView.isShowingNoMoreView()) {
                mFooterLoadingView.showLoadSuccessView();
            }
        }
        if (isLastDivideLineHidden != oldIsLastDivideLineHidden) {
            mAdapter.setIsLastDivideLineHidden(isLastDivideLineHidden);
            if (isNoMoreData) {
                if (mAdapter.getItemCount() > 0) {
                    // The recycler's count includes footers, so with 11 rows and 1 footer the last
                    // chapter is at position 9; this row is redrawn so its divider follows the new
                    // flag.
                    int lastItemPosition = mChaptersRv.getAdapter().getItemCount() - mChaptersRv.getFooterCount() - 1;
                    if (lastItemPosition > -1) {
                        mChaptersRv.getAdapter().notifyItemChanged(lastItemPosition);
                    }

                }
                // With all data loaded, the "no more" footer appears only when the list is long
                // enough to scroll.
                if (canScroll) {
                    mFooterLoadingView.showNoMoreView();
                } else {
                    mFooterLoadingView.showLoadSuccessView();
                }
            }
        }
    }
}
