/*
 * Loads and shows a student's reading plan for a class. The plan detail comes either from the
 * fragment arguments or from ReadPlanDetailFetcher, and the chapter list is paged through
 * StuPlanChapterFetcher, which reports back to this presenter as its load listener. Chapter pages
 * are merged into mStuPlanChapterInfo, while mCurrentPage holds the next page to request, and the
 * view is told when all totalRecord items are present. View clicks open the paper clock-on screen
 * for offline plans or the book otherwise, and can also open a web page about other students, book
 * details, or start a chapter download through DownloadChapterFetcher.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.StuPlanChapterItemAdapter;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.callback.OnStuReadPlaneViewClickListener;
import com.torbedor.k12.classgrade.fetcher.DownloadChapterFetcher;
import com.torbedor.k12.classgrade.fetcher.ReadPlanDetailFetcher;
import com.torbedor.k12.classgrade.fetcher.StuPlanChapterFetcher;
import com.torbedor.k12.classgrade.fragment.StuPaperReadPlanClockOnFragment;
import com.torbedor.k12.classgrade.fragment.StuReadPlanFragment;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.model.bean.StuPlanChaptersInfo;
import com.torbedor.k12.classgrade.model.bean.StuPlaneChapterItem;
import com.torbedor.k12.classgrade.ui.widget.FooterLoadLayout;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;

public class StuReadPlanPresenter extends FragmentPresenter<StuReadPlanFragment> implements StuPlanChapterFetcher.IOnStuPlanChapterLoadListener,
        OnStuReadPlaneViewClickListener, FooterLoadLayout.IOnErrorViewClickListener, StuPlanChapterItemAdapter.IOnItemClickListener {

    /**
     * Read from the "classId" argument and sent with every plan detail and chapter request.
     */
    private String mClassId;
    public ReadPlanDetail mReadPlanDetail;
    public StuPlanChaptersInfo mStuPlanChapterInfo;
    /**
     * Also used by isChapterAdded to tell whether a page has already been merged.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Page that the next load-more asks for. After the first page arrives it becomes 2, and it
     * advances only when a page is appended.
     */
    private int mCurrentPage = 1;

    private StuPlanChapterFetcher mPlanChapterFetcher = new StuPlanChapterFetcher();
    private DownloadChapterFetcher mReadChapterFetcher;

    public StuReadPlanPresenter(StuReadPlanFragment view) {
        super(view);
        mPlanChapterFetcher.setOnStuPlanChapterLoadListener(this);
        mReadChapterFetcher = new DownloadChapterFetcher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getView() != null && getView().getArguments() != null){
            mClassId = getView().getArguments().getString("classId");
            // Any failure while reading or casting the argument is logged and leaves
            // mReadPlanDetail null, so onViewCreated then fetches the detail.
            try{
                mReadPlanDetail = (ReadPlanDetail) getView().getArguments().
                        getSerializable("readplanitem");
            }catch(Throwable t){
                LOG.e(t);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no detail, it fetches one, shows an error view on failure, and loads chapters after
        // success. With a detail, it draws it at once and refreshes it in the background, so
        // failure only shows a toast.
        if(mReadPlanDetail == null){
            loadPlanDetail(false, true);
        }else{
            loadPlanDetail(true, false);
            refreshDataView(true);
        }
    }

    /**
     * isRefresh decides how failure is shown: false replaces the screen with the error view, true
     * keeps the current content and shows a toast. needLoadChaptersAfterLoadSuccess is passed on
     * to refreshDataView after a success.
     */
    public void loadPlanDetail(final boolean isRefresh, final boolean needLoadChaptersAfterLoadSuccess){
        getView().setSwipeLayoutRefreshing(true);
        ReadPlanDetailFetcher.fetch(mClassId,
                new FetcherListener<ReadPlanDetail>() {
                    @Override
                    public void onFetchSuccess(ReadPlanDetail t, boolean isNetwork) {
                        if (isViewAttached()) {
                            getView().setSwipeLayoutRefreshing(false);
                            mReadPlanDetail = t;

                            // A successful call that returns no detail is shown the same way as a
                            // network error.
                            if(mReadPlanDetail == null){
                                getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
                            }else{
                                getView().bindEmptyView(Const.EMPTY_VIEW_STATE_SUCCESS, "");
                                refreshDataView(needLoadChaptersAfterLoadSuccess);
                            }
                        }
                    }

                    @Override
                    public void onFetchFail(int errCode, String msg) {
                        if (isViewAttached()) {
                            getView().setSwipeLayoutRefreshing(false);
                            if(!isRefresh){
                                getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
                            }else{
                                PluginRely.showToast(R.string.tip_network_error2);
                            }
                        }
                    }
                });
    }

    public void loadChapterList(boolean isLoadMore){
        getView().loadingChapter();
        // A fresh load always asks for page 1; load-more asks for mCurrentPage.
        if(!isLoadMore){
            mPlanChapterFetcher.loadPlanChapters(false, mClassId,
                    1, PAGE_SIZE);
        }else{
            mPlanChapterFetcher.loadPlanChapters(true, mClassId,
                    mCurrentPage, PAGE_SIZE);
        }
    }

    public void refreshComeBack(){
        // Reloads only when a plan exists and currentExcutePlan() is true. A failure then shows a
        // toast, and a success reloads the chapters.
        if(mReadPlanDetail != null && mReadPlanDetail.currentExcutePlan()){
            loadPlanDetail(true, true);
        }
    }

    void refreshDataView(boolean needLoadChaptersAfterLoadSuccess){
        // Needs a non-null mReadPlanDetail, and every caller checks this first.
        if(mReadPlanDetail.currentNoPlan()){
            getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NO_DATA
                    , getView().getString(R.string.tip_nodata_stu_read_plan));
        }else{
            getView().bindView(needLoadChaptersAfterLoadSuccess);
        }
    }

    /**记录打卡*/
    public void toClockOn(String taskId, int dailyTime){
        // These keys are the ones StuPaperReadPlanClockOnPresenter.onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putInt("dailyTime", dailyTime);
        bundle.putString("taskId", taskId);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/"
                        + StuPaperReadPlanClockOnFragment.class.getSimpleName(), bundle, Const.RequestCode.COMMON, false);
    }

    private void clockOn(){
        // Relies on onStartReadingOrClockOnClicked having checked taskDetail. An empty task id
        // opens nothing.
        String taskId = mReadPlanDetail.taskDetail.taskId;
        int dailyTime = mReadPlanDetail.taskDetail.planDailyTime;
        if(!TextUtils.isEmpty(taskId)){
            toClockOn(taskId, dailyTime);
        }
    }

    private void readBook(){
        if(mReadPlanDetail.taskDetail.bookInfo != null){
            int bookId = mReadPlanDetail.taskDetail.bookInfo.getIntId();
            // A missing book or an id of 0 or less shows the resource error toast instead of
            // opening the book.
            if(bookId <= 0){
                PluginRely.showToast(getView().getActivity().getString(R.string.book_resource_error));
            }else{
                K12Rely.openBook(bookId);
            }
        }else{
            PluginRely.showToast(getView().getActivity().getString(R.string.book_resource_error));
        }
    }

    public void onStartReadingOrClockOnClicked(){
        if(mReadPlanDetail != null && mReadPlanDetail.taskDetail != null){
            // Offline plans go to the clock-on screen; all other plans open the book.
            boolean isOfflinePlan = mReadPlanDetail.taskDetail.isOfflinePlan();
            if(isOfflinePlan){
                clockOn();
            }else{
                readBook();
            }
        }
    }

    /**
     * Returns true when the merged list already holds every record or already reaches this page's
     * end. For example, with page 2, PAGE_SIZE 20 and 40 items already merged, 40 >= 2 * 20 holds,
     * so the page is not appended again.
     */
    private boolean isChapterAdded(int page){
        if(mStuPlanChapterInfo != null && mStuPlanChapterInfo.list != null){
            if(mStuPlanChapterInfo.list.size() >= mStuPlanChapterInfo.totalRecord
                    || mStuPlanChapterInfo.list.size() >= page * PAGE_SIZE){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public void onStuPlanChapterLoadSuccess(final boolean isLoadMore, final int page, StuPlanChaptersInfo chaptersInfo)
    {
        // A detached view, null info or a null list is ignored completely, with no error shown.
        if(isViewAttached() && chaptersInfo != null && chaptersInfo.list != null)
        {
            // Page 1 replaces all earlier data and sets mCurrentPage to 2, which makes a
            // pull-to-refresh restart the paging.
            if(page == 1){
                mCurrentPage = 1;
                mStuPlanChapterInfo = chaptersInfo;
                mCurrentPage++;
            } else{
                // A later page that arrives before any data is taken as the whole list.
                if(mStuPlanChapterInfo == null){
                    mStuPlanChapterInfo = chaptersInfo;
                    mCurrentPage++;
                }else{
                    boolean isChapterAdded = isChapterAdded(page);
                    // A page that isChapterAdded reports as already present is skipped, and
                    // mCurrentPage does not advance for it.
                    if(!isChapterAdded) {
                        mStuPlanChapterInfo.list.addAll(chaptersInfo.list);
                        mCurrentPage++;
                    }
                }
            }
            // For example, with totalRecord 45, pages of 20, 20 and 5 items give a size of 45, so
            // no more data is reported.
            boolean isNoMore = (mStuPlanChapterInfo.list.size() >= mStuPlanChapterInfo.totalRecord);
            getView().setIsNoMoreData(isNoMore);
            getView().updateChapterView();
        }
    }

    @Override
    public void onStuPlanChapterLoadFail() {
        if (isViewAttached()) {
            getView().loadChapterFail();
        }
    }

    @Override
    public void onOtherStuReadTapped() {
        if(mReadPlanDetail != null && mReadPlanDetail.taskDetail != null){
            // Picks the offline or normal detail URL and formats it with the task id and then the
            // class id.
            String otherStuReadUrl = mReadPlanDetail.isOfflinePlan() ?
                    Url.URL_STUDENT_DETAIL_OFFLINE_PLAN : Url.URL_STUDENT_DETAIL;
            PluginRely.startWebFragment((BaseFragment)getView()
                    , PluginRely.appendURLParam(String.format(otherStuReadUrl,
                            mReadPlanDetail.taskDetail.taskId, mReadPlanDetail.classId)));
        }
    }

    @Override
    public void onBookDetailTapped() {
        if(mReadPlanDetail != null && mReadPlanDetail.taskDetail != null
                && mReadPlanDetail.taskDetail.bookInfo != null){
            // Book details open only for an id above 0; otherwise a resource error toast is shown.
            if(mReadPlanDetail.taskDetail.bookInfo.getIntId() > 0){
                K12Rely.jumpBookDetail((BaseFragment) getView()
                        , mReadPlanDetail.taskDetail.bookInfo.id);
            }else{
                PluginRely.showToast(R.string.book_resource_error);
            }
        }
    }

    @Override
    public void onReadTimeTipTapped() {
        PluginRely.showDialog(null
                , getView().getString(R.string.tip_whats_read_time)
                , R.array.alert_btn_i_konw, null, null);
    }

    @Override
    public void onErrorViewClick() {
        // Retrying from the error view reloads from the first page.
        loadChapterList(false);
    }

    @Override
    public void onItemClick(StuPlaneChapterItem item) {
        // An item is opened only when it has a non-empty encStr; otherwise a toast is shown.
        if (item != null && !TextUtils.isEmpty(item.encStr)) {
            mReadChapterFetcher.gotoDownloadChapter(item.encStr, this);
        }else{
            PluginRely.showToast("net work error");
        }
    }
}
