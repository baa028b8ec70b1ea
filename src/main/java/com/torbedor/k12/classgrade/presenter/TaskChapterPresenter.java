/*
 * Backs the chapter list shown when assigning a task. It loads a book's chapters page by page
 * through ChapterMenuLoader, merges the pages into one ChapterMenuInfo, and marks chapters whose
 * ids are in the task's chapter set. The loader reports back through the success and fail
 * callbacks, which pick a numbered view state and refresh the list. The book id, page, task
 * chapters, loaded chapters and whole-book flag are saved and restored across recreation. Tapping
 * a chapter hands its encStr to ChapterOrderLoader.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.ChapterTaskAdapter;
import com.torbedor.k12.classgrade.api.ChapterMenuLoader;
import com.torbedor.k12.classgrade.api.ChapterOrderLoader;
import com.torbedor.k12.classgrade.fragment.ViewBookChapterOfTaskFragment;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;
import com.torbedor.k12.classgrade.model.bean.ChapterMenuInfo;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup2;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.widget.PinnedSectionListView;

import java.util.TreeSet;

/**
 * 布置任务 查看章节Presenter
 */
public final class TaskChapterPresenter extends FragmentPresenter<ViewBookChapterOfTaskFragment> implements
        ChapterTaskAdapter.OnItemClickListener, ChapterMenuLoader.ChapterLoadListener,
        EmptyView.OnViewClickListener, EmptyViewGroup2.OnErrorViewClickListener,
        PinnedSectionListView.LoadMoreListener {

    // 每页请求20条数据
    private static final int PAGE_COUNT = 20;
    /**
     * The constructor registers this presenter as the loader's listener, so results arrive through
     * the load callbacks.
     */
    private ChapterMenuLoader chapterLoader;
    public ChapterMenuInfo menuInfo;
    /**
     * Built from the task chapter string in onCreate, and used to set isInTask on each loaded
     * chapter.
     */
    public TreeSet<Integer> taskChapterIds;
    /**
     * Next page to request; it starts at 1 and rises after each page is merged.
     */
    private int currentPage = 1;
    private String bookId;
    private String taskChapters;
    public boolean wholeBook;
    private ChapterOrderLoader chapterDownloader;

    public TaskChapterPresenter(ViewBookChapterOfTaskFragment mvpView) {
        super(mvpView);
        chapterLoader = new ChapterMenuLoader();
        chapterDownloader = new ChapterOrderLoader();
        chapterLoader.setOnBookChaptersLoadListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("bid");
            currentPage = savedInstanceState.getInt("mCurrentPage", 1);
            taskChapters = savedInstanceState.getString("taskChapters");
            menuInfo = (ChapterMenuInfo) savedInstanceState.getSerializable("mChapterMenuInfo");
            // Saved state uses the key isWholeBook, while the arguments use isWhole.
            wholeBook = savedInstanceState.getBoolean("isWholeBook");
        } else if (getView() != null && getView().getArguments() != null) {
            Bundle bundle = getView().getArguments();
            bookId = bundle.getString("bid");
            taskChapters = bundle.getString("taskChapters");
            wholeBook = bundle.getBoolean("isWhole");
        }
        taskChapterIds = CommonUtils.getChapterIds(taskChapters);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // Restored chapters are passed back through the success callback. They are the same
            // object as menuInfo, so nothing is appended and only the view state and list are
            // refreshed.
            if (menuInfo != null)
                onBookChaptersLoadSuccess(menuInfo, currentPage, true);
            else
                loadChapters(false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mCurrentPage", currentPage);
        outState.putSerializable("mChapterMenuInfo", menuInfo);
        outState.putString("bid", bookId);
        outState.putString("taskChapters", taskChapters);
        outState.putBoolean("isWholeBook", wholeBook);
    }

    public final int getTitle() {
        return R.string.txt_see_chapter;
    }

    private boolean isChapterInTask(int chapterId) {
        // Needs loaded menu data with page info, which is why the first page is assigned to
        // this.menuInfo before its chapters are marked.
        return taskChapterIds != null && menuInfo != null && menuInfo.page != null
                && taskChapterIds.contains(chapterId);
    }

    private void loadChapters(boolean isLoadMore) {
        if (!isLoadMore)
            currentPage = 1;
        getView().updateView(isLoadMore ? 4 : 3);
        chapterLoader.loadBookChapter(bookId, currentPage, isLoadMore);
    }

    public final int getLoadedChapterCount() {
        return menuInfo != null && menuInfo.list != null ? menuInfo.list.size() : 0;
    }

    /**
     * Treats a page as already merged once the loaded count reaches reqPage times 20 or the total
     * record count. Example: requesting page 2 with 40 chapters loaded returns true, so a repeated
     * page-2 result is not appended twice; 15 loaded of 15 also returns true.
     */
    private boolean isAllLoaded(int reqPage) {
        if (menuInfo != null && menuInfo.page != null) {
            int curLoadedCount = getLoadedChapterCount();
            return curLoadedCount >= reqPage * PAGE_COUNT
                    || curLoadedCount >= menuInfo.getTotalRecord();
        } else {
            return false;
        }
    }

    @Override
    public final void onBookChaptersLoadSuccess(ChapterMenuInfo menuInfo, int request_page, boolean isPaginate) {
        if (isViewAttached() && menuInfo != null && menuInfo.list != null) {
            // The first result becomes the list itself. Later results are appended only when they
            // are a different object and their page is not yet covered.
            if (this.menuInfo == null) {
                this.menuInfo = menuInfo;
                for (ChapterItem chapterItem : this.menuInfo.list) {
                    chapterItem.isInTask = isChapterInTask(chapterItem.id);
                }
                // currentPage rises only when data is kept, so a skipped duplicate does not move
                // past an unloaded page.
                currentPage++;
            } else if (menuInfo != this.menuInfo && !isAllLoaded(request_page)) {
                for (ChapterItem chapterItem : menuInfo.list) {
                    chapterItem.isInTask = isChapterInTask(chapterItem.id);
                }
                this.menuInfo.list.addAll(menuInfo.list);
                currentPage++;
            }
            // Example: a total of 0 gives state 2, 45 loaded of 45 gives state 6, and 20 of 45
            // gives state 0.
            int totalCount = menuInfo.getTotalRecord();
            int curTotal = getLoadedChapterCount();
            if (totalCount == 0)
                getView().updateView(2);
            else if (curTotal >= totalCount)
                getView().updateView(6);
            else
                getView().updateView(0);
            getView().updateData();
        }
    }

    @Override
    public final void onBookChaptersLoadFail(int request_page, boolean isPaginate,
                                             boolean showErrorIcon, int errorCode, String errorMsg) {
        // Only failures of non-paginated requests change the view.
        if (isViewAttached() && !isPaginate) {
            if (!isAllLoaded(request_page))
                getView().updateView(showErrorIcon ? 5 : 1);
            else {
                getView().updateView(7);
            }
            boolean hasData = menuInfo != null && menuInfo.list != null;
            // A toast appears only when an error icon is requested or some chapters are already
            // loaded. Code 11 shows the parse error text, code 10 the network check text, and any
            // other code the server message when present.
            if (showErrorIcon || hasData) {
                if (errorCode == 11)
                    PluginRely.showToast(R.string.tip_parse_error);
                else if (errorCode == 10)
                    PluginRely.showToast(R.string.please_check_net);
                else if (errorMsg != null)
                    PluginRely.showToast(errorMsg);
            }
        }
    }

    @Override
    public final void onErrorViewClick() {
        // Retries as a load-more, keeping the current page and any chapters already shown.
        loadChapters(true);
    }

    @Override
    public final void onLoadMore() {
        loadChapters(true);
    }

    @Override
    public final void onItemClick(ChapterItem item) {
        // Chapters without encStr are not passed on, so taps on them do nothing.
        if (item != null && !TextUtils.isEmpty(item.encStr))
            chapterDownloader.gotoDownloadChapter(item.encStr, this);
    }

    @Override
    public final void onClick(View v) {
        // A click on the empty view reloads from page 1.
        loadChapters(false);
    }
}
