/*
 * Drives a teacher's screen for one class's current reading plan. It first renders any plan passed
 * in the fragment arguments, then fetches fresh plan detail by class id and switches the fragment
 * between prepare, no-data, network-error and success states. The other public methods open
 * related screens: book detail, publish or adjust plan, student progress, finish counts and task
 * chapters. Before it opens the publish or adjust screen, the presenter registers itself with the
 * TorbedorObserver singleton. Events from that singleton are moved onto the UI thread and update
 * the shared mReadPlanDetail in place or trigger a reload. It unregisters in onDestroy.
 */
package com.torbedor.k12.classgrade.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.ReadPlanDetailFetcher;
import com.torbedor.k12.classgrade.fragment.PublishPlanFragment;
import com.torbedor.k12.classgrade.fragment.ReadPlanFinishCountFragment;
import com.torbedor.k12.classgrade.fragment.TeacherReadPlanFragment;
import com.torbedor.k12.classgrade.fragment.ViewBookChapterOfTaskFragment;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.util.TorbedorObserver;

public class TeacherReadPlanPresenter extends FragmentPresenter<TeacherReadPlanFragment> implements TorbedorObserver.IObserver {

    /**
     * State shared by every method: seeded from the arguments, replaced by each successful fetch
     * (which may return null), and mutated in place by the stop and adjust handlers.
     */
    ReadPlanDetail mReadPlanDetail;
    /**
     * Key for ReadPlanDetailFetcher; it stays null when neither the "classId" argument nor the
     * plan's classId is present.
     */
    private String mClassId;

    public TeacherReadPlanPresenter(TeacherReadPlanFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        if (getView() != null && getView().getArguments() != null) {

            mClassId = getView().getArguments().getString("classId");
            // A value of another type stored under "readplanitem" makes the cast throw; it is
            // logged and the plan stays null, so the screen falls back to the prepare-and-fetch
            // path.
            try {
                mReadPlanDetail = (ReadPlanDetail) getView().getArguments().getSerializable("readplanitem");
            } catch (Throwable e) {
                LOG.e(e);
            }

            //没传入classId信息时，默认简单使用readPlanDetail的classId
            if (TextUtils.isEmpty(mClassId) && mReadPlanDetail != null && !TextUtils.isEmpty(mReadPlanDetail.classId)) {
                mClassId = mReadPlanDetail.classId;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a passed-in plan the screen renders at once and still refreshes. Without one it
        // shows the prepare state until the fetch answers.
        if (mReadPlanDetail != null) {
            // When the passed-in plan has no current plan, only the no-data tip is shown and no
            // fetch is started.
            if (mReadPlanDetail.currentNoPlan()) {
                getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NO_DATA, getView().getString(R.string.tip_nodata_teacher_read_plan));
            } else {
                getView().bindEmptyView(Const.EMPTY_VIEW_STATE_SUCCESS, "");
                getView().updateView(mReadPlanDetail);
                loadReadData();
            }
        } else {
            getView().bindEmptyView(Const.EMPTY_VIEW_STATE_PREPARE, "");
            loadReadData();
        }
    }


    /**
     * mReadPlanDetail is dereferenced without a null check, so this needs a plan to be loaded
     * first.
     */
    public void enterBookDetail() {
        if (mReadPlanDetail.taskDetail != null && mReadPlanDetail.taskDetail.bookInfo != null) {
            // Only a positive numeric book id opens the detail page; anything else shows the
            // resource-error toast instead.
            if (mReadPlanDetail.taskDetail.bookInfo.getIntId() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("bookid", mReadPlanDetail.taskDetail.bookInfo.id);
                bundle.putInt("buttonType", 1);
                PluginRely.startActivityOrFragment(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schbookdetail") + "/BookDetailFragment", bundle);
            } else {
                PluginRely.showToast(R.string.book_resource_error);
            }
        }
    }

    public void adjustReadPlan() {
        // Registering before the launch lets the publish screen's event 2 (adjusted plan data)
        // reach onAdjustReadPlan on this presenter.
        TorbedorObserver.getInstance().registerObserver(this);
        mReadPlanDetail.mIsSelected = true;
        mReadPlanDetail.mIsSelectedTemp = true;
        Bundle bundle = new Bundle();
        bundle.putString("classId", mReadPlanDetail.classId);
        bundle.putString("className", mReadPlanDetail.getGradeClassName());
        bundle.putBoolean("adjust_read_plan", true);
        bundle.putInt("sourceType", 1);
        bundle.putSerializable("taskDetail", mReadPlanDetail.taskDetail);
        // Defaults to an empty string when the teacher or its statusText is null, so the target
        // screen never reads a null extra.
        String statusText = "";
        if (mReadPlanDetail.teacher != null && mReadPlanDetail.teacher.statusText != null) {
            statusText = mReadPlanDetail.teacher.statusText;
        }
        bundle.putString("statusText", statusText);
        bundle.putBoolean("isPublishOfflineReadPlan", mReadPlanDetail.isOfflinePlan());
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + PublishPlanFragment.class.getSimpleName(), bundle, Const.RequestCode.ADJUST_READ_PLAN, false);
    }

    public void enterStudentMore() {
        // A plan with zero students shows a toast instead. The URL template is chosen by plan type
        // and filled with taskId first, then classId.
        if (mReadPlanDetail != null && mReadPlanDetail.count > 0) {
            PluginRely.startWebFragment(getView(), PluginRely.appendURLParam(String.format(!mReadPlanDetail.isOfflinePlan() ? Url.URL_STUDENT_DETAIL : Url.URL_STUDENT_DETAIL_OFFLINE_PLAN, mReadPlanDetail.taskDetail.taskId, mReadPlanDetail.classId)));
        } else {
            PluginRely.showToast(getView().getString(R.string.toast_teacher_detail_none));
        }
    }

    public void onAdjustReadPlan(final Intent data) {
        if (mReadPlanDetail != null && mReadPlanDetail.taskDetail != null) {
            // The current values act as defaults, so missing extras leave fields unchanged. For
            // example, an Intent with dailyTime 30 and no planningCycle sets planDailyTime to 30
            // and keeps totalDays.
            mReadPlanDetail.taskDetail.planDailyTime = data.getIntExtra("dailyTime", mReadPlanDetail.taskDetail.planDailyTime);
            mReadPlanDetail.taskDetail.totalDays = data.getIntExtra("planningCycle", mReadPlanDetail.taskDetail.totalDays);

            getView().setEverydayRightText(mReadPlanDetail.taskDetail);
            // The period label is rebuilt from currentDay and the possibly new totalDays, e.g. day
            // 3 of 14.
            getView().setPlanPeriodRightText(String.format(getView().getString(R.string.plan_period_read_right_label), mReadPlanDetail.taskDetail.currentDay, mReadPlanDetail.taskDetail.totalDays));
            getView().refreshMessageLayout(mReadPlanDetail);
        }
    }

    public void onStopReadPlan() {
        if (mReadPlanDetail != null) {
            // The operate view is removed even when taskDetail is null. The status, the label and
            // the counts are only updated when taskDetail is present.
            getView().removeOperateView();

            if (mReadPlanDetail.taskDetail != null) {
                // Status 2 marks the plan as stopped locally without a refetch. The period label
                // then switches to a form that shows only currentDay, since the total no longer
                // applies.
                mReadPlanDetail.taskDetail.status = 2;
                getView().setPlanPeriodRightText(String.format(getView().getString(R.string.plan_period_right_label), mReadPlanDetail.taskDetail.currentDay));
                getView().refreshPlanCount(mReadPlanDetail);
                getView().setStatusImage(true);
            }
        }
    }

    public void onPublishReadPlanSuccess() {
        // Publishing replaces the plan, so the screen resets to prepare and reloads, but only
        // while the view is still attached.
        if (isViewAttached()) {
            getView().bindEmptyView(Const.EMPTY_VIEW_STATE_PREPARE, "");
            loadReadData();
        }
    }

    public void loadReadData() {
        // The fetch answers asynchronously, so each callback first checks that the view is still
        // attached. The isCache flag is not consulted, so cached and network results render the
        // same way.
        ReadPlanDetailFetcher.fetch(mClassId, new FetcherListener<ReadPlanDetail>() {
            @Override
            public void onFetchSuccess(ReadPlanDetail classBean, boolean isCache) {
                if (isViewAttached()) {
                    // The field is overwritten before the null check, so a null result also clears
                    // any plan shown earlier and yields the network-error state.
                    mReadPlanDetail = classBean;
                    if (mReadPlanDetail == null) {
                        getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
                    } else {
                        if (mReadPlanDetail.currentNoPlan()) {
                            getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NO_DATA, getView().getString(R.string.tip_nodata_teacher_read_plan));
                        } else {
                            getView().bindEmptyView(Const.EMPTY_VIEW_STATE_SUCCESS, "");
                            getView().updateView(mReadPlanDetail);
                        }
                    }
                }
            }

            @Override
            public void onFetchFail(int errCode, String errMsg) {
                if (isViewAttached()) {
                    // A failure only shows the error state when there is nothing to display; data
                    // already shown stays on screen.
                    if (mReadPlanDetail == null) {
                        getView().bindEmptyView(Const.EMPTY_VIEW_STATE_NET_ERROR, "");
                    }
                }
            }
        });
    }

    public void seeFinishCountDetail() {
        if (isViewAttached()) {
            // Needs at least one student. taskDetail is dereferenced without a check once count is
            // positive.
            if (mReadPlanDetail != null && mReadPlanDetail.count > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("classId", mReadPlanDetail.classId);
                bundle.putString("taskId", mReadPlanDetail.taskDetail.taskId);
                PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + ReadPlanFinishCountFragment.class.getSimpleName(), bundle, Const.RequestCode.COMMON, false);
            } else {
                PluginRely.showToast(getView().getResources().getString(R.string.text_class_no_student));
            }
        }
    }

    public String getSelectBookSize() {
        String selectBookStr;
        // byChapterOrBook 2 is the chapter-based case: the chapter count plus the task's word
        // count. Otherwise the whole book's word count is used, or 0 when bookInfo is missing.
        if (mReadPlanDetail.taskDetail.byChapterOrBook == 2) {
            selectBookStr = String.format(getView().getString(R.string.list_chapter_size_tip), mReadPlanDetail.taskDetail.getChapterCount(), Util.formatWordCount(mReadPlanDetail.taskDetail.wordCount));
        } else {
            selectBookStr = String.format(getView().getString(R.string.list_book_size_tip), Util.formatWordCount(mReadPlanDetail.taskDetail.bookInfo == null ? 0 : mReadPlanDetail.taskDetail.bookInfo.wordCount));
        }
        return selectBookStr;
    }

    public void enterChapterDetail() {
        // The screen opens even when no plan is loaded; the bundle is then empty and "isWhole" is
        // absent.
        Bundle bundle = new Bundle();
        if (mReadPlanDetail != null && mReadPlanDetail.taskDetail != null) {
            if (mReadPlanDetail.taskDetail.bookInfo != null && mReadPlanDetail.taskDetail.bookInfo.id != null) {
                bundle.putString("bid", mReadPlanDetail.taskDetail.bookInfo.id);
            }
            if (mReadPlanDetail.taskDetail.chapterStr != null) {
                bundle.putString("taskChapters", mReadPlanDetail.taskDetail.chapterStr);
            }
            // isWhole is true for every mode except 2, the same chapter-based value that
            // getSelectBookSize checks.
            bundle.putBoolean("isWhole", mReadPlanDetail.taskDetail.byChapterOrBook != 2);
        }
        PluginRely.startActivityOrFragment(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + ViewBookChapterOfTaskFragment.class.getSimpleName(), bundle);
    }

    public void publishReadPlan() {
        Bundle bundle = new Bundle();
        // Nothing happens without a loaded plan that has a classId, and in that case the observer
        // is not registered either.
        if (mReadPlanDetail != null && mReadPlanDetail.classId != null) {
            TorbedorObserver.getInstance().registerObserver(this);

            bundle.putString("classId", mReadPlanDetail.classId);
            bundle.putString("className", mReadPlanDetail.getGradeClassName());
            // A missing teacher sends status 0.
            bundle.putInt("status", mReadPlanDetail.teacher != null ? mReadPlanDetail.teacher.status : 0);
            String statusText = "";
            if (mReadPlanDetail.teacher != null && mReadPlanDetail.teacher.statusText != null) {
                statusText = mReadPlanDetail.teacher.statusText;
            }
            bundle.putString("statusText", statusText);
            bundle.putInt("sourceType", 1);
            bundle.putBoolean("isFromTReadPlan", true);
            // PUBLISH_PLAN distinguishes this launch from the adjust flow, which uses
            // ADJUST_READ_PLAN.
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + PublishPlanFragment.class.getSimpleName(), bundle, Const.RequestCode.PUBLISH_PLAN, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this presenter from the singleton so later events no longer reach a destroyed
        // view.
        TorbedorObserver.getInstance().unRegisterObserver(this);
    }

    @Override
    public void notifyWatcher(int event, final Object object) {
        if (event == 1) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onStopReadPlan();
                }
            });
        }
        if (event == 2 && object instanceof Intent) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onAdjustReadPlan((Intent) object);
                }
            });
        }
        if (event == 3) {
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPublishReadPlanSuccess();
                }
            });
        }
    }
}
