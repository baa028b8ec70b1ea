/*
 * Lets a teacher choose chapters of one book and hands the choice to the page that comes next.
 * Book details and any earlier selection come from the fragment arguments, or from saved state
 * after recreation. Chapters are loaded page by page through the fetcher and appended to one
 * shared ChapterMenuInfo, with pages assumed to hold 20 items. The selection is kept as a sorted
 * set of chapter ids plus running chapter and word counts. On confirm, the set is encoded as a
 * range string and either opens the publish-plan page or is returned to the caller, depending on
 * fromPageType.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.TeacherSelectChapterAdapter;
import com.torbedor.k12.classgrade.fetcher.TeacherSelectChapterFetcher;
import com.torbedor.k12.classgrade.fragment.PublishPlanFragment;
import com.torbedor.k12.classgrade.fragment.TeacherSelectChapterFragment;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;
import com.torbedor.k12.classgrade.model.bean.ChapterMenuInfo;
import com.torbedor.k12.classgrade.ui.widget.FooterLoadLayout;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * 老师端选择书籍章节
 */
public class TeacherSelectChapterPresenter extends FragmentPresenter<TeacherSelectChapterFragment> implements FooterLoadLayout.IOnErrorViewClickListener, SuperRecycleView.LoadMoreListener, TeacherSelectChapterFetcher.OnBookChaptersLoadListener, TeacherSelectChapterAdapter.IOnChapterSelectListener {
    /**
     * Source types read from the "select_chapter_source_type" argument; onSelectResultTapped
     * branches on them, and any other value, including the default 0, makes confirm do nothing.
     */
    public static final int FROM_SELECT_BOOK = 1;
    public static final int FROM_BOOK_DETAIL = 2;
    // 章节信息有点特殊，独立对待，在修改计划时调起此页面，只回传选择结果
    public static final int FROM_MODIFY_PLANE = 3;
    // 章节信息有点特殊，独立对待，在修改计划时继续切换书，再次进入此页面 ! 修改计划时切换书的章节页面
    public static final int FROM_BOOK_DETAIL_MODIFY_PLANE = 4;
    public static final int FROM_BOOK_MENU = 5;

    /**
     * The fetcher reports back through onBookChaptersLoadSuccess and onBookChaptersLoadFail,
     * because the constructor registers this presenter as its listener.
     */
    private TeacherSelectChapterFetcher mFetcher;
    /**
     * Number of the next page to request; it is reset to 1 for a fresh load and advanced only when
     * a page is actually adopted or appended.
     */
    private int mCurrentPage = 1;

    public ChapterMenuInfo mChapterMenuInfo;
    /**
     * Sorted ascending so that calculateNote can fold consecutive ids into ranges; it may be null
     * until getSelectedChapterIds creates it.
     */
    private TreeSet<Integer> mSelectedChapterIds;
    public String bookName;
    public String bookDesc;
    public String bookId;
    public String bookScore;
    public String bookPic;
    public String bookAuthor;
    public int bookWordCount;

    public int fromPageType = 0;
    /**
     * Running totals of the selection, adjusted on every tap and overwritten by select-all;
     * selectChapterCount is compared against the total record count to detect a full selection.
     */
    public int selectChapterWordCount;
    public int selectChapterCount;
    public boolean isSelectAllMode;


    public TeacherSelectChapterPresenter(TeacherSelectChapterFragment view) {
        super(view);
        mFetcher = new TeacherSelectChapterFetcher();
        mFetcher.setOnBookChaptersLoadListener(this);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Saved state wins over arguments, so a recreated page keeps the loaded chapters and the
        // current selection instead of the caller's original values.
        if (saved != null) {
            restoreStateOnCreate(saved);
        } else if (getView() != null && getView().getArguments() != null) {
            Bundle args = getView().getArguments();
            bookId = args.getString("bid");
            bookName = args.getString("name");
            bookScore = args.getString("sc");
            bookDesc = args.getString("desc");
            bookAuthor = args.getString("author");
            bookPic = args.getString("pic");
            bookWordCount = args.getInt("wordCount", 0);
            fromPageType = args.getInt("select_chapter_source_type");

            // Only the modify-plan modes start with an existing selection; the other modes start
            // with nothing selected.
            if (fromPageType == FROM_MODIFY_PLANE || fromPageType == FROM_BOOK_DETAIL_MODIFY_PLANE) {
                String selectChapterInfo = args.getString("selectedChapterResult");
                mSelectedChapterIds = Util.getChapterIds(selectChapterInfo);
                selectChapterWordCount = args.getInt("selectWordCount");
                selectChapterCount = args.getInt("selectChapterCount");
                isSelectAllMode = args.getBoolean("isWhole");
            }
        }
    }

    /**
     * Returns true when select-all mode is set, or when the tapped count reaches the total record
     * count. For example, 30 chapters tapped one by one out of 30 counts as all, even though
     * isSelectAllMode is false.
     */
    public boolean isSelectAllChapter() {
        boolean result = false;

        if (isSelectAllMode) {
            result = true;
        } else {
            if (mChapterMenuInfo != null &&
                    mChapterMenuInfo.page != null &&
                    selectChapterCount >= mChapterMenuInfo.getTotalRecord()) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        if (getView() != null) {
            getView().bindBookData();
            // After recreation, the restored chapters are replayed through the success callback.
            // Because the same object is passed back, nothing is appended and only the views are
            // refreshed.
            if (mChapterMenuInfo != null) {
                onBookChaptersLoadSuccess(mChapterMenuInfo, mCurrentPage, true);
            } else {
                loadBookChapter(false);
            }
            getView().updateBottomView(false);
        }
    }

    /**
     * A fresh load rewinds to page 1; a load-more keeps mCurrentPage, which already points past
     * the last adopted page.
     */
    public void loadBookChapter(boolean loadMore) {
        if (!loadMore) {//第一次加载
            mCurrentPage = 1;
        }
        getView().showLoadingView(loadMore);
        mFetcher.loadBookChapter(bookId, mCurrentPage, loadMore);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a book id. The keys differ from the argument keys ("bookId",
        // not "bid"), and restoreStateOnCreate reads these saved keys.
        if (bookId != null) {
            outState.putString("bookId", bookId);
            outState.putString("bookName", bookName);
            outState.putString("bookScore", bookScore);
            outState.putString("bookDesc", bookDesc);
            outState.putString("bookPic", bookPic);
            outState.putString("bookAuthor", bookAuthor);
            outState.putInt("bookWordCount", bookWordCount);

            outState.putInt("mCurrentPage", mCurrentPage);
            outState.putSerializable("mChapterMenuInfo", mChapterMenuInfo);

            outState.putBoolean("isSelectAllMode", isSelectAllMode);
            outState.putInt("fromPageType", fromPageType);
            outState.putInt("selectChapterWordCount", selectChapterWordCount);
            outState.putInt("selectChapterCount", selectChapterCount);

            // If no selection set exists, the key is left out, so restore yields null and
            // getSelectedChapterIds later creates an empty set.
            if (mSelectedChapterIds != null) {
                outState.putSerializable("mSelectedChapterIds", mSelectedChapterIds);
            }
        }
    }

    private void restoreStateOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("bookId");
            bookName = savedInstanceState.getString("bookName");
            bookDesc = savedInstanceState.getString("bookDesc");
            bookScore = savedInstanceState.getString("bookScore");
            bookPic = savedInstanceState.getString("bookPic");
            bookAuthor = savedInstanceState.getString("bookAuthor");
            bookWordCount = savedInstanceState.getInt("bookWordCount", 0);

            mCurrentPage = savedInstanceState.getInt("mCurrentPage");
            mChapterMenuInfo = (ChapterMenuInfo) savedInstanceState.getSerializable("mChapterMenuInfo");

            isSelectAllMode = savedInstanceState.getBoolean("isSelectAllMode", false);
            fromPageType = savedInstanceState.getInt("fromPageType", 0);
            selectChapterWordCount = savedInstanceState.getInt("selectChapterWordCount", 0);
            selectChapterCount = savedInstanceState.getInt("selectChapterCount", 0);
            // The unchecked cast relies on onSaveInstanceState having stored a TreeSet under this
            // key.
            mSelectedChapterIds = (TreeSet<Integer>) savedInstanceState.getSerializable("mSelectedChapterIds");
        }
    }

    public String getTitle() {
        return getView().getString(R.string.txt_select_chapter);
    }

    @Override
    public void onErrorViewClick() {
        getView().showLoadingView(false);
        mFetcher.loadBookChapter(bookId, mCurrentPage, false);
    }

    @Override
    public void onLoadMore() {
        if (isViewAttached()) {
            getView().setIsLoadingMore(true);
            loadBookChapter(true);
        }
    }


    /**
     * A full selection is encoded as one range, for example "1_120" for 120 chapters. Any other
     * selection is built from the id set by calculateNote.
     */
    public String calculateSelectChapterNode() {
        String selectResult = "";
        if (isSelectAllChapter() && mChapterMenuInfo != null) {
            selectResult = 1 + "_" + mChapterMenuInfo.getTotalRecord();
        } else {
            TreeSet<Integer> selectedList = getSelectedChapterIds();
            selectResult = calculateNote(selectedList);
        }

        return selectResult;
    }

    /**
     * Fills the set with every integer from 1 to the total record count, and these integers are
     * what updateChapterSelectState later matches against chapter.id. It writes to
     * mSelectedChapterIds directly, without going through the lazy getter.
     */
    private void initSelectAllChapters() {
        if (mChapterMenuInfo != null && mChapterMenuInfo.list != null) {
            int start = 1;
            int end = mChapterMenuInfo.getTotalRecord();
            for (int i = start; i <= end; i++) {
                mSelectedChapterIds.add(i);
            }
        }
    }

    private TreeSet<Integer> getSelectedChapterIds() {
        if (mSelectedChapterIds == null) {
            mSelectedChapterIds = new TreeSet<>();
        }

        return mSelectedChapterIds;
    }

    /**
     * Encodes ascending ids as comma-separated items, where a run of consecutive ids becomes
     * "start_end". For example, {1,2,3,5,7,8} gives "1", then "_3,5" when the gap before 5 closes
     * the 1..3 run, then ",7" because the 5 run held one id, then "_8" at the last element, for
     * "1_3,5,7_8". An empty or null set gives "".
     */
    private String calculateNote(TreeSet<Integer> selectedList) {
        StringBuilder sb = new StringBuilder();
        if (selectedList != null && selectedList.size() > 0) {
            int last = 0;
            int index = 0;
            int rangeStart = 0;
            int rangeEnd = 0;
            int listSize = selectedList.size();
            Iterator<Integer> iter = selectedList.iterator();
            while (iter.hasNext()) {
                last = iter.next();
                if (index == 0) {
                    sb.append(last);
                    rangeStart = index;
                } else {
                    // index - rangeStart == 1 means the run just closed held a single id, so no
                    // "_end" is written for it.
                    if (last - rangeEnd > 1) {//如果和上一个数字之间相差超过1，即断开上一个区间，且算出上一个区间的范围
                        if (index - rangeStart == 1) {
                            sb.append(",").append(last);
                        } else {
                            sb.append("_").append(rangeEnd).append(",").append(last);
                        }
                        rangeStart = index;//RangeStart则跳到当前最新区间的index
                    } else {
                        // An open run is closed only here, at the last element; a single id at the
                        // end was already written when its gap was detected.
                        if (index == listSize - 1) {//差值没超过1，只要不是最后一个，都不用管，只要和前面差值超过1，就会断开新区间
                            sb.append("_").append(last);
                        }
                    }
                }

                rangeEnd = last;
                index++;
            }
        }
        LOG.e("onHttpEvent calculateNote:" + selectedList + " ret:" + sb.toString());
        return sb.toString();
    }

    // 重选书籍，重新选书籍
    public void reCheckBook() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromReadPlan", true);
        bundle.putString("ReadPlanBookId", bookId);

        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                PluginRely.appendURLParam(Url.URL_CHANGE_BOOK), bundle,
                1002, false);
    }


    public void onSelectResultTapped() {
        // This branch writes the result into the fragment's own argument bundle and forwards it to
        // the publish-plan plugin page. The current page is finished 500 ms later, and only if a
        // handler exists and the view is still attached.
        if (fromPageType == FROM_BOOK_DETAIL || fromPageType == FROM_BOOK_MENU) {
            Bundle bundle = getView().getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            String selectResult = calculateSelectChapterNode();

            bundle.putBoolean("newActivity", false);
            bundle.putString("selectedChapterResult", selectResult);
            bundle.putBoolean("isWhole", isSelectAllChapter());
            bundle.putInt("selectWordCount", selectChapterWordCount);
            bundle.putInt("selectChapterCount", selectChapterCount);

            if (!TextUtils.isEmpty(bookScore)) {
                bundle.putString("sc", bookScore);
            }
            PluginRely.startActivityOrFragment(getView().getActivity(),
                    Util.makePluginUrl("pluginwebdiff_schclass") + "/" + PublishPlanFragment.class.getSimpleName(),
                    bundle);

            if (getView().getHandler() != null) {//finish当前页面
                getView().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().finish();
                        }
                    }
                }, 500);
            }
        } else if (fromPageType == FROM_MODIFY_PLANE || fromPageType == FROM_BOOK_DETAIL_MODIFY_PLANE) {

            String selectResult = calculateSelectChapterNode();
            Intent data = new Intent();
            Bundle fromBundle = getView().getArguments();
            if (fromBundle != null) {
                data.putExtras(fromBundle);
            }
            data.putExtra("selectedChapterResult", selectResult);
            data.putExtra("isWhole", isSelectAllChapter());
            data.putExtra("selectWordCount", selectChapterWordCount);
            data.putExtra("selectChapterCount", selectChapterCount);
            if (!TextUtils.isEmpty(bookScore)) {
                data.putExtra("sc", bookScore);
            }
            getView().getActivity().setResult(Activity.RESULT_OK, data);
            getView().getActivity().finish();
        } else if (fromPageType == FROM_SELECT_BOOK) {

            String selectResult = calculateSelectChapterNode();
            Intent data = new Intent();

            Bundle fromBundle = getView().getArguments();
            if (fromBundle != null) {
                data.putExtras(fromBundle);
            }
            data.putExtra("sourceType", FROM_SELECT_BOOK);
            data.putExtra("selectedChapterResult", selectResult);
            data.putExtra("isWhole", isSelectAllChapter());
            data.putExtra("selectWordCount", selectChapterWordCount);
            data.putExtra("selectChapterCount", selectChapterCount);
            if (!TextUtils.isEmpty(bookScore)) {
                data.putExtra("sc", bookScore);
            }
            getView().getActivity().setResult(Activity.RESULT_OK, data);
            getView().getActivity().finish();
        }
    }


    public void onSelectAllTapped() {
        if (mChapterMenuInfo != null && mChapterMenuInfo.list != null) {
            // Toggles between all and none; the test uses isSelectAllChapter, so a manually
            // completed selection also toggles to none. Selecting all takes the word count from
            // bookWordCount instead of summing the chapters.
            if (isSelectAllChapter()) {//点击后要变为非全选点击模式
                isSelectAllMode = false;
                selectChapterWordCount = 0;
                selectChapterCount = 0;
                getSelectedChapterIds().clear();
            } else {//点击后要变为全部选中模式
                isSelectAllMode = true;
                selectChapterWordCount = bookWordCount;
                selectChapterCount = mChapterMenuInfo.getTotalRecord();
                initSelectAllChapters();
            }
            // Only loaded chapters are flagged here; later pages get their flags in
            // updateChapterSelectState. A null entry returns early, and the views are then not
            // refreshed.
            for (ChapterItem chapter : mChapterMenuInfo.list) {
                if (chapter != null) {
                    chapter.isSelected = isSelectAllMode;
                } else {
                    return;
                }
            }

            getView().notifyDataSetChange();
            getView().updateBottomView(true);
        }
    }

    /**
     * Counts only chapters already in memory, which may be fewer than selectChapterCount when
     * selected chapters lie on pages not yet loaded.
     */
    public int getLoadedSelectedChapterCount() {
        int loadedSelectedChapterCount = 0;

        if (mChapterMenuInfo != null && mChapterMenuInfo.list != null) {
            for (ChapterItem chapter : mChapterMenuInfo.list) {
                if (chapter.isSelected) {
                    loadedSelectedChapterCount += 1;
                }
            }
        }

        return loadedSelectedChapterCount;
    }

    public int getLoadedChapterCount() {
        int loadedChapterCount = 0;

        if (mChapterMenuInfo != null &&
                mChapterMenuInfo.list != null) {
            loadedChapterCount = mChapterMenuInfo.list.size();
        }

        return loadedChapterCount;
    }

    /**
     * Tells whether the given page's data is already in memory. For example, with 45 of 100
     * chapters loaded, page 3 needs 60, so the result is false and a failure will show the error
     * view.
     */
    public boolean isDataLoaded(int page) {
        boolean result = false;

        if (mChapterMenuInfo == null ||
                mChapterMenuInfo.page == null) {
            return result;
        }
        int loadedBookCount = getLoadedChapterCount();
        // 每页 20 条
        if (loadedBookCount >= page * 20 || loadedBookCount >= mChapterMenuInfo.getTotalRecord()) {
            result = true;
        }
        return result;
    }

    private void updateChapterSelectState(ChapterMenuInfo chapterMenuInfo) {
        // Applied to a newly arrived page before it is merged. With an empty selection nothing is
        // changed, so the chapters keep whatever flags they arrived with.
        if (this.getSelectedChapterIds().size() != 0 && chapterMenuInfo != null && chapterMenuInfo.list != null) {
            int curLoadedSelectChapterCount = getLoadedSelectedChapterCount();
            if (isSelectAllMode) {
                for (ChapterItem chapter : chapterMenuInfo.list) {
                    if (chapter != null) {
                        chapter.isSelected = true;
                    } else {
                        break;
                    }
                }
            } else if (selectChapterCount > curLoadedSelectChapterCount) {
                for (ChapterItem chapter : chapterMenuInfo.list) {
                    if (chapter != null) {
                        chapter.isSelected = this.getSelectedChapterIds().contains(chapter.id);
                    } else {
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void onBookChaptersLoadSuccess(ChapterMenuInfo chapterMenuInfo, int page, boolean isFromCache) {
        if (isViewAttached()) {
            getView().setIsLoadingMore(false);
            // A response without a list is ignored entirely: loading-more is cleared but no view
            // state changes.
            if (chapterMenuInfo != null && chapterMenuInfo.list != null) {
                // The first page is adopted as the shared container, and later pages are appended
                // into its list.
                if (mChapterMenuInfo == null) {
                    mChapterMenuInfo = chapterMenuInfo;
                    mCurrentPage++;
                    updateChapterSelectState(mChapterMenuInfo);
                } else {
                    int loadedChapterCount = getLoadedChapterCount();
                    // Skips stale or duplicate responses. For example, with 20 chapters loaded and
                    // a total of 55, a page 2 response passes (20 < 40 and 20 < 55) and is
                    // appended, giving 40 and mCurrentPage 3. A repeated page 1 response is
                    // dropped because 20 >= 20.
                    boolean isDataLoaded = chapterMenuInfo == mChapterMenuInfo
                            || loadedChapterCount >= page * 20
                            || loadedChapterCount >= mChapterMenuInfo.getTotalRecord();
                    if (!isDataLoaded) {
                        updateChapterSelectState(chapterMenuInfo);
                        mChapterMenuInfo.list.addAll(chapterMenuInfo.list);
                        mCurrentPage++;
                    }
                }

                // The total is taken from the incoming response, which may differ from the stored
                // one.
                int totalCount = chapterMenuInfo.getTotalRecord();
                if (getLoadedChapterCount() >= totalCount) {//loadmorelayout状态，显示
                    getView().setIsNoMoreData(true);
                } else {
                    getView().setIsNoMoreData(false);
                }
                if (getLoadedChapterCount() == 0) {
                    getView().showEmptyView();
                } else {
                    getView().showLoadSuccessView();
                    getView().updateData();
                }
            }
        }
    }

    @Override
    public void onBookChaptersLoadFail(int page, boolean isFromCache, boolean isLoadMore, int errorNo, String errorMsg) {
        // Failures from the cache are ignored, so a later network attempt can still succeed. The
        // error view is shown only when the requested page is not already in memory.
        if (isViewAttached() && !isFromCache) {
            if (!isDataLoaded(page)) {
                getView().showLoadErrorView(isLoadMore);
            }
            boolean isFirstLoad = mChapterMenuInfo == null || mChapterMenuInfo.list == null;
            // Toasts are shown only for load-more, or once something is loaded. A failed first
            // load relies on the error view alone, without a toast.
            if (isLoadMore || !isFirstLoad) {
                if (errorNo == 11) {
                    PluginRely.showToast(R.string.tip_parse_error);
                } else if (errorNo == 10) {
                    PluginRely.showToast(R.string.please_check_net);
                } else if (errorMsg != null) {
                    PluginRely.showToast(errorMsg);
                }
            }
        }
    }

    @Override
    public void onChapterTapped(ChapterItem chapterItem) {
        if (chapterItem == null) {
            return;
        }

        // The item's isSelected is read as the state after the tap, so the adapter must flip it
        // before calling back.
        boolean isSelectedAfterTapped = chapterItem.isSelected;
        int chapterId = chapterItem.id;
        if (isSelectedAfterTapped) {
            getSelectedChapterIds().add(chapterId);
            selectChapterCount += 1;
            selectChapterWordCount += chapterItem.getWordCount();
        } else {
            getSelectedChapterIds().remove(chapterId);
            selectChapterCount -= 1;
            selectChapterWordCount -= chapterItem.getWordCount();
            if (selectChapterWordCount < 0) {
                selectChapterWordCount = 0;
            }
            isSelectAllMode = false;
        }

        getView().updateBottomView(false);
    }

    /**
     * Opens the book-detail plugin page with buttonType 1; without a book id nothing happens.
     */
    public void enterBookDetail() {
        if (!TextUtils.isEmpty(bookId)) {
            Bundle bundle = new Bundle();
            bundle.putString("bookid", bookId);
            bundle.putInt("buttonType", 1);
            PluginRely.startActivityOrFragment(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schbookdetail") + "/BookDetailFragment", bundle);
        }
    }
}
