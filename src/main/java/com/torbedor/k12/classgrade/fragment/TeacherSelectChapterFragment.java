/*
 * Shows a book's chapters for a teacher to pick from and passes each user action to the
 * TeacherSelectChapterPresenter made in the constructor. The presenter keeps the book fields, the
 * chapter list and the selection counts, and calls the public methods here to refresh the screen.
 * initView sets up a recycler with a book header, a loading footer and the chapter adapter, and
 * uses the presenter as its load-more, footer-retry and chapter-select listener. A scroll listener
 * shows a pinned chapter bar in place of the header's own copy once the book block has scrolled
 * away. Loading, error, empty and success states are shown by switching between the recycler, the
 * footer and the EmptyView.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.TeacherSelectChapterAdapter;
import com.torbedor.k12.classgrade.presenter.TeacherSelectChapterPresenter;
import com.torbedor.k12.classgrade.ui.layout.SelectChapterHeaderLayout;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.ui.widget.FooterLoadLayout;
import com.torbedor.k12.classgrade.ui.widget.RoundCheckBox;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.ChapterSuperRecycleView;

/**
 * 老师-选章节-页面
 */
public class TeacherSelectChapterFragment extends BaseFragment<TeacherSelectChapterPresenter>
        implements EmptyView.OnViewClickListener, View.OnClickListener, SelectChapterHeaderLayout.ISelectChapterHeaderViewClickedListener, ChapterSuperRecycleView.IDispatchDrawListener {
    private View mRootView;
    private ChapterSuperRecycleView mRecycleView;
    private SelectChapterHeaderLayout mSelectChapterHeaderLayout;
    private TeacherSelectChapterAdapter mAdapter;
    private EmptyView mEmptyView;
    private TitleBar mTitleBar;
    public FooterLoadLayout mFooterLoadingView;
    private TextView tvSelectAll;
    private RoundCheckBox mSelectAllCheckBox;
    private TextView tvSelectedChapterWordCount;
    private TextView tvSelectedChapterNum;
    /**
     * Height of the header's book block plus its top and bottom margins. It stays 0 until the
     * first scroll event that finds laid-out params, and it is measured only once after that.
     */
    private int bookHeaderViewH;
    /**
     * Root-level copy of the chapter bar. It is made visible while the header's own chapter bar
     * has scrolled off.
     */
    private View chapterView;

    /**
     * The presenter is set here, before onCreateView, because initView reads
     * mPresenter.fromPageType and passes mPresenter to the recycler, footer and adapter.
     */
    public TeacherSelectChapterFragment() {
        TeacherSelectChapterPresenter presenter = new TeacherSelectChapterPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_teacher_select_book_chapter, container, false);
        initView();
        initTitleBar();
        return mRootView;
    }


    private void initTitleBar() {
        mTitleBar = (TitleBar)mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
    }

    private void initView() {
        mEmptyView = (EmptyView)mRootView.findViewById(R.id.empty_view);
        chapterView = mRootView.findViewById(R.id.stick_chapter_view);
        tvSelectAll = (TextView)mRootView.findViewById(R.id.tv_select_all);
        mSelectAllCheckBox = (RoundCheckBox)mRootView.findViewById(R.id.check_box);
        tvSelectedChapterWordCount = (TextView)mRootView.findViewById(R.id.tv_selected_chapter_word_count);
        tvSelectedChapterNum = (TextView)mRootView.findViewById(R.id.tv_selected_chapter_num);
        tvSelectedChapterNum.setOnClickListener(this);
        mEmptyView.setOnViewClickListener(this);
        mSelectChapterHeaderLayout = new SelectChapterHeaderLayout(getActivity());
        mSelectChapterHeaderLayout.setSelectChapterHeaderViewClickedListener(this);
        // 来源页面类型为 3 时可重新选书
        if (mPresenter.fromPageType == 3) {
            mSelectChapterHeaderLayout.addOperateView(this.getActivity().getString(R.string.rechange_book), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.reCheckBook();
                }
            });
        }
        mRecycleView = (ChapterSuperRecycleView) mRootView.findViewById(R.id.select_chapter_rv);
        mRecycleView.setDispatchDrawListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setLoadMoreListener(mPresenter);

        mFooterLoadingView = new FooterLoadLayout(getActivity());
        mFooterLoadingView.setOnErrorViewClickListener(mPresenter);
        // The header and footer are counted in mRecycleView.getAdapter(); displayNoMoreView
        // subtracts getFooterCount() from that count to find the last chapter row.
        mRecycleView.addHeaderView(mSelectChapterHeaderLayout);
        mRecycleView.addFooterView(mFooterLoadingView);
        mAdapter = new TeacherSelectChapterAdapter();
        mAdapter.setOnChapterSelectListener(mPresenter);
        mRecycleView.setAdapter(mAdapter);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running sum of every dy since the listener was attached, used as the current scroll
            // offset.
            private float distance;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                distance += dy;
                // Measuring is retried on each scroll while the value is still 0 or less, so a
                // header that had not been laid out yet is measured on a later event.
                if (TeacherSelectChapterFragment.this.bookHeaderViewH <= 0) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) TeacherSelectChapterFragment.this.mSelectChapterHeaderLayout.mVerticalBookLayout.getLayoutParams();
                    if (relativeLayoutParams != null) {
                        TeacherSelectChapterFragment.this.bookHeaderViewH = relativeLayoutParams.topMargin + relativeLayoutParams.bottomMargin + TeacherSelectChapterFragment.this.mSelectChapterHeaderLayout.mVerticalBookLayout.getHeight();
                    }
                }
                // Example: margins 10 and 10 with height 200 give 220. At distance 230 the pinned
                // bar shows and the header copy turns INVISIBLE, which keeps its space so the list
                // does not jump. Scrolling back to 220 or less reverses this.
                if (distance > TeacherSelectChapterFragment.this.bookHeaderViewH) {
                    chapterView.setVisibility(View.VISIBLE);
                    mSelectChapterHeaderLayout.chapterView.setVisibility(View.INVISIBLE);
                } else {
                    chapterView.setVisibility(View.GONE);
                    mSelectChapterHeaderLayout.chapterView.setVisibility(View.VISIBLE);
                }
            }
        });
        tvSelectAll.setOnClickListener(this);
        mSelectAllCheckBox.setOnClickListener(this);
    }

    /**
     * Goes through mRecycleView.getAdapter(), the adapter whose count includes footer rows, rather
     * than through mAdapter.
     */
    public void notifyDataSetChange() {
        mRecycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Refreshes the bottom bar from the presenter's selection state. isAnimator is passed through
     * only to the check box.
     */
    public void updateBottomView(boolean isAnimator) {
        if (mPresenter.isSelectAllChapter()) {
            mSelectAllCheckBox.setChecked(true, isAnimator);
            tvSelectedChapterNum.setEnabled(true);
            tvSelectedChapterWordCount.setText("共" + Util.formatWordCount(mPresenter.bookWordCount) + "字");
            tvSelectedChapterNum.setText("确定(整本)");
        } else {
            // The confirm button starts disabled and is enabled again below only when at least one
            // chapter is picked. With 0 picks the word-count text is cleared.
            tvSelectedChapterNum.setEnabled(false);
            if (mPresenter.selectChapterCount < 1) {
                tvSelectedChapterNum.setEnabled(false);
                tvSelectedChapterWordCount.setText("");
            } else {
                tvSelectedChapterNum.setEnabled(true);
                tvSelectedChapterWordCount.setText("共" + Util.formatWordCount(mPresenter.selectChapterWordCount) + "字");
            }
            mSelectAllCheckBox.setChecked(false, isAnimator);
            // The chapter count in the label is capped: 3 gives "确定(3章)" and 10000 gives
            // "确定(9999+章)".
            if (mPresenter.selectChapterCount > 9999) {
                tvSelectedChapterNum.setText("确定(9999+章)");
            } else {
                tvSelectedChapterNum.setText("确定(" + mPresenter.selectChapterCount + "章)");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing until initView has built the header.
     */
    public void bindBookData() {
        if (mSelectChapterHeaderLayout != null) {
            mSelectChapterHeaderLayout.bindBookData(mPresenter.bookName, mPresenter.bookAuthor, mPresenter.bookPic, mPresenter.bookDesc,
                    mPresenter.bookWordCount, mPresenter.bookScore
            );
        }
    }

    /**
     * Does nothing while the presenter has no mChapterMenuInfo. Otherwise the adapter takes the
     * new list first and the notify follows, so rows rebind against that list.
     */
    public void updateData() {
        if (mPresenter.mChapterMenuInfo != null) {
            mAdapter.setChapterList(mPresenter.mChapterMenuInfo.list);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Stops or resumes load-more on the recycler and switches the footer to match.
     */
    public void setIsNoMoreData(boolean isNoMoreData) {
        mRecycleView.setIsNoMoreData(isNoMoreData);
        if (isNoMoreData) {
            mFooterLoadingView.showNoMoreView();
        } else {
            mFooterLoadingView.showLoadSuccessView();
        }
    }

    public void setIsLoadingMore(boolean isLoadingMore) {
        mRecycleView.setLoadingMore(isLoadingMore);
        if (!isLoadingMore) {
            mFooterLoadingView.showLoadSuccessView();
        }
    }

    /**
     * When loading more fails, the list stays visible and the footer shows a retry view whose
     * clicks go to the presenter. When the first page fails, the list is hidden and the EmptyView
     * error is shown; its clicks reach onClick's last branch, which reloads.
     */
    public void showLoadErrorView(boolean isLoadMore) {
        if (isLoadMore) {
            mRecycleView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mFooterLoadingView.showErrorView();
        } else {
            mRecycleView.setVisibility(View.GONE);
            mEmptyView.loadError();
        }
    }

    public void showLoadSuccessView() {
        mRecycleView.setVisibility(View.VISIBLE);
        mEmptyView.loadSuccess(false);
    }

    /**
     * The footer is hidden as well, so nothing below the empty view suggests that more can load.
     */
    public void showEmptyView() {
        mRecycleView.setVisibility(View.GONE);
        mFooterLoadingView.setVisibility(View.GONE);
        mEmptyView.loadSuccess(true);
    }

    public void showLoadingView(boolean isLoadingMore) {
        if (isLoadingMore) {
            mRecycleView.setVisibility(View.VISIBLE);
            mFooterLoadingView.showLoadingView();
            mEmptyView.setVisibility(View.GONE);
        } else {
            mRecycleView.setVisibility(View.GONE);
            mFooterLoadingView.setVisibility(View.GONE);
            mEmptyView.loading();
        }
    }

    /**
     * One handler serves the select-all label and check box, the confirm button, the header
     * chapter bar and the EmptyView. Any view not matched here, including the EmptyView, triggers
     * loadBookChapter(false).
     */
    @Override
    public void onClick(View view) {
        if (view == tvSelectAll || view == mSelectAllCheckBox) {
            mPresenter.onSelectAllTapped();
        } else if (view == tvSelectedChapterNum) {
            mPresenter.onSelectResultTapped();
        } else if (view == mSelectChapterHeaderLayout.chapterView) {
            mPresenter.onSelectResultTapped();
        } else {
            mPresenter.loadBookChapter(false);
        }
    }

    /**
     * Marks the result as RESULT_CANCELED before finishing, so the caller gets no selection.
     * Returns false.
     */
    public boolean onBackPress() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        return false;
    }

    @Override
    public void onBookLayoutClick() {
        mPresenter.enterBookDetail();
    }

    /**
     * Called by ChapterSuperRecycleView's draw listener when the list's ability to scroll changes.
     */
    @Override
    public void onCanScrollChanged(boolean canScroll) {
        displayNoMoreView(canScroll);
    }

    /**
     * When the list can scroll, the last row's divider is hidden and the "no more" footer is used.
     * When the list fits on screen, the normal success footer replaces it.
     */
    private void displayNoMoreView(boolean canScroll) {
        boolean isNoMoreData = mRecycleView.isNoMoreData();
        boolean isLastDivideLineHidden = canScroll;
        boolean oldIsLastDivideLineHidden = mAdapter.isLastDivideLineHidden();
        // This runs even if the divider state is unchanged, so a "no more" footer left over on a
        // list that no longer scrolls is replaced.
        if (isNoMoreData && !canScroll && mFooterLoadingView.isShowingNoMoreView()) {
            mFooterLoadingView.showLoadSuccessView();
        }
        if (isLastDivideLineHidden != oldIsLastDivideLineHidden) {
            mAdapter.setLastDivideLineHidden(isLastDivideLineHidden);
            if (isNoMoreData) {
                if (mAdapter.getItemCount() > 0) {
                    // Example: 1 header, 20 chapters and 1 footer give a count of 22, so 22 - 1 -
                    // 1 = 20, which is the last chapter's position after the header at 0.
                    final int lastItemPosition = mRecycleView.getAdapter().getItemCount() - mRecycleView.getFooterCount() - 1;
                    if (lastItemPosition > -1) {
                        mRecycleView.getAdapter().notifyItemChanged(lastItemPosition);
                    }
                }
                if (canScroll) {
                    mFooterLoadingView.showNoMoreView();
                } else {
                    mFooterLoadingView.showLoadSuccessView();
                }
            }
        }
    }

}
