/*
 * Runs a student's reading-plan screen. It shows the plan detail passed in arguments at once, or
 * fetches it through ReadPlanFetcher with ReadPlanDetailCallback writing the result back, and it
 * pages the plan's chapters through ChapterListLoader, which calls back into this presenter. From
 * the detail it routes the main action to the offline clock-on page or to opening the book, and it
 * opens the completion page, book detail and chapter downloads.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.ChapterItemAdapter;
import com.torbedor.k12.classgrade.callback.PlanEventListener;
import com.torbedor.k12.classgrade.fetch.ChapterDownloader;
import com.torbedor.k12.classgrade.fetch.ChapterListLoader;
import com.torbedor.k12.classgrade.fetch.ReadPlanFetcher;
import com.torbedor.k12.classgrade.fragment.StuPaperReadPlanClockOnFragment;
import com.torbedor.k12.classgrade.fragment.StuReadPlanFragment;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.model.bean.StuPlanChaptersInfo;
import com.torbedor.k12.classgrade.model.bean.StuPlaneChapterItem;
import com.torbedor.k12.classgrade.ui.widget.FooterLoadingView;
import com.torbedor.k12.classgrade.upload.ApiUrls;
import com.torbedor.k12.classgrade.upload.ClassGradeUtils;
import com.torbedor.k12.classgrade.util.Const;

public final class ReadPlanPresenter extends FragmentPresenter<StuReadPlanFragment> implements ChapterItemAdapter.ChapterItemClickListener, PlanEventListener, ChapterListLoader.ChapterLoadListener, FooterLoadingView.ErrorViewListener {

    /**
     * Replaced by ReadPlanDetailCallback on every successful reply, null included.
     */
    public ReadPlanDetail readPlanDetail;

    /**
     * Chapter list built up across pages: page 1 replaces it and later pages append to it.
     */
    public StuPlanChaptersInfo chapterInfo;

    public int pageNo;
    //班圈id
    private String circleId;

    private String taskId;

    /**
     * Next page number for load-more. It becomes 2 after page 1 arrives and grows by one for each
     * appended page.
     */
    private int nextPage = 1;

    private ChapterListLoader chapterLoader;

    private ChapterDownloader chapterDownloader;

    public ReadPlanPresenter(StuReadPlanFragment fragment) {
        super(fragment);

        chapterLoader = new ChapterListLoader();
        chapterLoader.setOnStuPlanChapterLoadListener(this);
        chapterDownloader = new ChapterDownloader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            circleId = getView().getArguments().getString("circleId");
            taskId = getView().getArguments().getString("taskId");
            try {
                // A bad serializable in the arguments is logged and leaves the detail null, which
                // makes onViewCreated fetch from the network.
                readPlanDetail = (ReadPlanDetail) getView().getArguments().getSerializable("readplanitem");
            } catch (Throwable ex) {
                LOG.e(ex);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (readPlanDetail == null) {//如果Bundle数据为空则进行网络刷新，否则展示Bundle数据
            loadPlanDetail(false, true);
        } else {
            // With bundled data the content shows at once and a refresh follows; if the refresh
            // fails it only toasts, and if it succeeds it redraws as not first load.
            loadPlanDetail(true, false);
            showPlanContent(true);
        }
    }

    /**
     * The parameter order differs from the callback's: isShowToast becomes its error-toast flag
     * and flagHistory its first-load flag.
     */
    public final void loadPlanDetail(boolean isShowToast, boolean flagHistory) {
        if (isViewAttached()) {
            getView().setSwipeLayoutRefreshing(true);
        }
        ReadPlanFetcher.fetch(circleId, taskId, new ReadPlanDetailCallback(this,flagHistory,isShowToast));
    }

    public final void loadChapterList(boolean isLoadMore) {
        getView().loadingChapter();
        // Refresh always restarts at page 1 and load-more asks for nextPage; both use a page size
        // of 20, which must match the pageNo * 20 check in the success handler.
        if (!isLoadMore) {
            chapterLoader.loadPlanChapters(false, circleId, taskId, 1, 20);
        } else {
            chapterLoader.loadPlanChapters(true, circleId, taskId, nextPage, 20);
        }
    }

    public void refreshComeBack() {
        // Reloads only when a detail is held and it reports currentExcutePlan; a failure then
        // shows as a toast.
        if (this.readPlanDetail != null && readPlanDetail.currentExcutePlan()) {
            loadPlanDetail(true, true);
        }
    }

    /**
     * Precondition: readPlanDetail is non-null; both callers check this first.
     */
    final void showPlanContent(boolean isFirstLoad) {
        if (readPlanDetail.currentNoPlan()) {
            getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NO_DATA, getView().getString(R.string.tip_nodata_stu_read_plan));
        } else {
            getView().bindView(isFirstLoad);
        }
    }

    public void toClockOn(String taskId, int dailyTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("dailyTime", dailyTime);
        bundle.putString("taskId", taskId);
        PluginRely.startActivityOrFragmentForResult(this.getView().getActivity(),
                ClassGradeUtils.makePluginUrl("pluginwebdiff_k12bookstore2") + "/" + StuPaperReadPlanClockOnFragment.class.getSimpleName(),
                bundle, 1020, false);
    }

    public void onStartReadingOrClockOnClicked() {
        if (readPlanDetail == null) {
            return;
        }
        if (readPlanDetail.taskDetail == null) {
            return;
        }

        if (readPlanDetail.taskDetail.isOfflinePlan()) {
            //进入离线打卡页
            String taskId = readPlanDetail.taskDetail.taskId;
            int planDailyTime = readPlanDetail.taskDetail.planDailyTime;
            if (!TextUtils.isEmpty(taskId)) {
                toClockOn(taskId, planDailyTime);
            }
        } else {
            //进入阅读页
            if (readPlanDetail.taskDetail.bookInfo == null) {
                PluginRely.showToast(getView().getActivity().getString(R.string.book_resource_toast_error));
                return;
            }

            int bookId = readPlanDetail.taskDetail.bookInfo.getIntId();
            if (bookId <= 0) {
                PluginRely.showToast(getView().getActivity().getString(R.string.book_resource_toast_error));
                return;
            }
            K12Rely.openBook(bookId);
        }
    }

    @Override
    public void onStuPlanChapterLoadSuccess(boolean isLoadMore, int pageNo, StuPlanChaptersInfo planChaptersInfo) {
        // A detached view or a reply without a list is dropped, and the footer is not updated.
        if (!isViewAttached() || planChaptersInfo == null || planChaptersInfo.list == null) {
            return;
        }

        boolean isNoMoreData = false;

        // Page 1 resets the list, e.g. after a refresh, and leaves nextPage at 2.
        if (pageNo == 1) {
            nextPage = 1;
            this.chapterInfo = planChaptersInfo;
            nextPage++;
        } else if (this.chapterInfo == null) {
            this.chapterInfo = planChaptersInfo;
            nextPage++;
        } else {

            // Appends only when the held list is shorter than both the total and pageNo * 20. E.g.
            // with 20 held, total 45 and page 2 arriving, 20 < 45 and 20 < 40, so it appends up to
            // 40; a repeated page 2 then finds 40 >= 40 and is skipped.
            boolean hasMore = !(this.chapterInfo != null && this.chapterInfo.list != null && (this.chapterInfo.list.size() >= this.chapterInfo.totalRecord || this.chapterInfo.list.size() >= pageNo * 20));
            if (hasMore) {
                this.chapterInfo.list.addAll(planChaptersInfo.list);
                nextPage++;
            }
        }

        // The footer reports no more data once the held count reaches the server total.
        if (chapterInfo.list.size() >= chapterInfo.totalRecord) {
            isNoMoreData = true;
        }

        getView().setIsNoMoreData(isNoMoreData);
        getView().updateChapterView();
    }

    @Override
    public void onStuPlanChapterLoadFail() {
        if(isViewAttached()){
            getView().loadChapterFail();
        }
    }

    @Override
    public void onOtherStuReadTapped() {
        if (readPlanDetail == null) {
            return;
        }
        if (readPlanDetail.taskDetail == null) {
            return;
        }
        // The URL pattern is chosen by the detail's offline flag, then filled with the argument
        // task id followed by the circle id.
        String url = readPlanDetail.isOfflinePlan() ? ApiUrls.INDIVIDUAL_COMPLETION_OFFLINE_URL : ApiUrls.INDIVIDUAL_COMPLETION_URL;
        url = String.format(url, taskId, circleId);
        url = PluginRely.appendURLParam(url);
        PluginRely.startWebFragment(getView(), url);
    }

    @Override
    public void onBookDetailTapped() {
        if (readPlanDetail == null) {
            return;
        }
        if (readPlanDetail.taskDetail == null) {
            return;
        }
        if (readPlanDetail.taskDetail.bookInfo == null) {
            return;
        }
        if (readPlanDetail.taskDetail.bookInfo.getIntId() <= 0) {
            return;
        }
        K12Rely.jumpBookDetail(getView(), readPlanDetail.taskDetail.bookInfo.id);
    }

    @Override
    public void onReadTimeTipTapped() {
        PluginRely.showDialog(null, getView().getString(R.string.tip_whats_read_time), R.array.alert_btn_i_konw, null, null);
    }

    @Override
    public void onErrorViewClick() {
        // Retry from the chapter footer reloads from page 1, so a successful reply replaces the
        // held list.
        loadChapterList(false);
    }

    @Override
    public void onItemClick(StuPlaneChapterItem item) {
        if (item != null && !TextUtils.isEmpty(item.encStr)) {
            chapterDownloader.gotoDownloadChapter(item.encStr, this);
        }
    }
}
