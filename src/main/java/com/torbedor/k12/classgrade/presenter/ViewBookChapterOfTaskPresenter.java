/*
 * Shows a book's chapters for a task one page at a time and marks each chapter that belongs to the
 * task. The book id, task chapter string and whole-book flag come from fragment arguments or from
 * saved state, and the task chapter ids are rebuilt from that string on every create. The fetcher
 * reports each page through the load callbacks, which merge pages into one chapter menu, advance
 * the page counter and set the fragment's view state. Retry, load-more and empty-view clicks all
 * go through loadBookChapter, and tapping a chapter that has an encoded string starts the chapter
 * download.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.ViewBookChapterOfTaskAdapter;
import com.torbedor.k12.classgrade.fetcher.DownloadChapterFetcher;
import com.torbedor.k12.classgrade.fetcher.TeacherSelectChapterFetcher;
import com.torbedor.k12.classgrade.fragment.ViewBookChapterOfTaskFragment;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;
import com.torbedor.k12.classgrade.model.bean.ChapterMenuInfo;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.ui.widget.FooterLoadLayout;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

import java.util.TreeSet;

public class ViewBookChapterOfTaskPresenter extends FragmentPresenter<ViewBookChapterOfTaskFragment>
        implements TeacherSelectChapterFetcher.OnBookChaptersLoadListener,
        FooterLoadLayout.IOnErrorViewClickListener,
        SuperRecycleView.LoadMoreListener,
        ViewBookChapterOfTaskAdapter.IOnItemClickListener,
        EmptyView.OnViewClickListener {

    private String bookId;
    /**
     * Next page to request, starting at 1. It is incremented only when a response is accepted into
     * the menu.
     */
    private int mCurrentPage = 1;
    private String taskChapters;
    private TeacherSelectChapterFetcher mFetcher = new TeacherSelectChapterFetcher();
    private DownloadChapterFetcher mReadChapterFetcher = new DownloadChapterFetcher();
    /**
     * Chapters accumulated across all loaded pages. It is saved with the instance state so a
     * recreated view can show it again without a request.
     */
    public ChapterMenuInfo mChapterMenuInfo;
    /**
     * Built from taskChapters by Util.getChapterIds. It is not saved, only recomputed in onCreate.
     */
    public TreeSet<Integer> selectChapters;
    public boolean isWholeBook;

    public ViewBookChapterOfTaskPresenter(ViewBookChapterOfTaskFragment fragment) {
        super(fragment);
        mFetcher.setOnBookChaptersLoadListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, and the keys differ: bid and isWhole in the
        // arguments versus bookId and isWholeBook in saved state.
        if (savedInstanceState != null) {
            restoreStateOnCreate(savedInstanceState);
        } else {
            if (getView() != null) {
                ViewBookChapterOfTaskFragment fragment = getView();
                if (fragment.getArguments() != null) {
                    Bundle bundle = getView().getArguments();
                    bookId = bundle.getString("bid");
                    taskChapters = bundle.getString("taskChapters");
                    isWholeBook = bundle.getBoolean("isWhole");
                }
            }
        }
        selectChapters = Util.getChapterIds(taskChapters);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            if (mChapterMenuInfo != null) {
                // Replays the held menu as a cached result for the last accepted page. For
                // example, after two pages mCurrentPage is 3, so page 2 is replayed; 40 held
                // chapters cover 2*20, so nothing is appended and only the view state and data
                // refresh.
                onBookChaptersLoadSuccess(mChapterMenuInfo, mCurrentPage - 1, true);
            } else {
                loadBookChapter(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mCurrentPage", mCurrentPage);
        outState.putSerializable("mChapterMenuInfo", mChapterMenuInfo);
        outState.putString("bookId", bookId);
        outState.putString("taskChapters", taskChapters);
        outState.putBoolean("isWholeBook", isWholeBook);
    }


    private void restoreStateOnCreate(Bundle savedInstanceState) {

        bookId = savedInstanceState.getString("bookId");
        mCurrentPage = savedInstanceState.getInt("mCurrentPage", 1);
        taskChapters = savedInstanceState.getString("taskChapters");
        mChapterMenuInfo = (ChapterMenuInfo) savedInstanceState.getSerializable("mChapterMenuInfo");
        isWholeBook = savedInstanceState.getBoolean("isWholeBook");
    }

    public int getTitle() {
        return R.string.txt_see_chapter;
    }

    /**
     * Returns false until the task ids and a menu with page info both exist. The first-load path
     * assigns mChapterMenuInfo before marking items, so this check can pass there.
     */
    private boolean isChapterInTask(int chapterId) {
        if (selectChapters != null && mChapterMenuInfo != null && mChapterMenuInfo.page != null) {
            return selectChapters.contains(chapterId);
        }
        return false;
    }

    private void loadBookChapter(boolean isLoadMore) {
        // A fresh load restarts at page 1. The view gets state 4 when loading more and 3
        // otherwise.
        if (!isLoadMore) {
            mCurrentPage = 1;
        }

        getView().updateView(isLoadMore ? 4 : 3);

        mFetcher.loadBookChapter(bookId, mCurrentPage, isLoadMore);
    }

    public int getLoadedChapterCount() {
        int size = 0;
        if (mChapterMenuInfo != null && mChapterMenuInfo.list != null) {
            size = mChapterMenuInfo.list.size();
        }
        return size;
    }

    /**
     * A page counts as loaded once the held chapters reach the end of that page or the total. For
     * example, page 3 with 45 of 100 held needs 60, so it is not loaded, while 45 of 45 total is.
     */
    private boolean isDataLoaded(int page) {
        boolean isLoaded = false;
        if (mChapterMenuInfo != null && mChapterMenuInfo.page != null) {
            int loadCount = getLoadedChapterCount();
            // 20 chapters per page
            if (loadCount >= (page * 20) || loadCount >= mChapterMenuInfo.getTotalRecord()) {
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    @Override
    public void onBookChaptersLoadSuccess(ChapterMenuInfo info, int page, boolean isFromDB) {
        if (!isViewAttached()) {
            return;
        }

        if (info != null && info.list != null) {
            // The first response with a list becomes the menu as is. Because the menu is never
            // cleared, a fresh page-1 reload while a menu is held counts as already loaded and
            // leaves both the list and the page counter unchanged.
            if (mChapterMenuInfo == null) {
                mChapterMenuInfo = info;
                for (ChapterItem item : mChapterMenuInfo.list) {
                    item.isInTask = isChapterInTask(item.id);
                }

                ++mCurrentPage;
            } else {
                /**
                 * 加载更多则第一页数据不重复加载
                 */
                if (!isDataLoaded(page)) {
                    for (ChapterItem item : info.list) {
                        item.isInTask = isChapterInTask(item.id);
                    }
                    mChapterMenuInfo.list.addAll(info.list);
                    ++mCurrentPage;
                }
            }
            // The view state compares the response's total with what is held: 2 when the total is
            // 0, 6 when every chapter is held, and 0 when more remain. For example, a total of 45
            // with 40 held gives 0.
            int total = info.getTotalRecord();
            int count = getLoadedChapterCount();
            if (total == 0) {
                getView().updateView(2);
            } else {
                if (count >= total) {
                    getView().updateView(6);
                } else {
                    getView().updateView(0);
                }
            }
            getView().updateData();
        }
    }

    @Override
    public void onBookChaptersLoadFail(int page, boolean isFromDB, boolean isLoadMore, int errorCode, String errorMsg) {

        if (!isViewAttached()) {
            return;
        }
        // Failures from the local store are ignored. For a network failure, the state is 5 when
        // loading more or 1 otherwise if the page is still missing, and 7 if it is already held.
        if (!isFromDB) {
            if (!isDataLoaded(page)) {
                getView().updateView(isLoadMore ? 5 : 1);
            } else {
                getView().updateView(7);
            }

            // Toasts appear for load-more failures or when some chapters are already held, so a
            // first load with nothing held shows only the error state. Codes 11 and 10 map to
            // fixed messages, and any other code shows errorMsg when it is non-null.
            boolean isLoadFail = false;
            if (mChapterMenuInfo == null || mChapterMenuInfo.list == null) {
                isLoadFail = true;
            }

            if (isLoadMore || !isLoadFail) {
                if (errorCode == 11) {
                    PluginRely.showToast(R.string.tip_parse_error);
                } else if (errorCode == 10) {
                    PluginRely.showToast(R.string.please_check_net);
                } else {
                    if (errorMsg != null) {
                        PluginRely.showToast(errorMsg);
                    }
                }
            }
        }
    }

    /**
     * Retrying from the footer error keeps the current page counter instead of restarting.
     */
    @Override
    public void onErrorViewClick() {
        loadBookChapter(true);
    }

    @Override
    public void onLoadMore() {
        loadBookChapter(true);
    }

    @Override
    public void onItemClick(ChapterItem chapterItem) {

        // A chapter without an encoded string cannot be opened, so only a toast is shown.
        if (chapterItem == null || TextUtils.isEmpty(chapterItem.encStr)) {
            PluginRely.showToast("net work error");
        } else {
            mReadChapterFetcher.gotoDownloadChapter(chapterItem.encStr, this);
        }

    }

    /**
     * Clicking the empty view reloads from page 1.
     */
    @Override
    public void onClick(View view) {
        loadBookChapter(false);
    }
}
