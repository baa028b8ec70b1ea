/*
 * Shows a teacher's view of one class reading plan: a book card, the daily task and plan period
 * rows, a finished or class-size count, the teacher's message and completion charts. The
 * constructor pairs the fragment with a TeacherReadPlanPresenter. onCreateView looks every view up
 * once, so the public bind methods (updateView, bindEmptyView and the refresh helpers) may only
 * run after it. Whether the plan is offline (isOfflinePlan) changes labels, the line chart, the
 * chapter link and whether the count is clickable. Clicks and empty-state retries all go back to
 * the presenter.
 */
package com.torbedor.k12.classgrade.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.DataMap;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.model.bean.TaskDetail;
import com.torbedor.k12.classgrade.presenter.TeacherReadPlanPresenter;
import com.torbedor.k12.classgrade.ui.chart.view.ChartBarView;
import com.torbedor.k12.classgrade.ui.chart.view.ChartLineView;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup;
import com.torbedor.k12.classgrade.ui.widget.VerticalBookLayout;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.PlanItemLayout;

import java.util.ArrayList;
import java.util.List;

public class TeacherReadPlanFragment extends BaseFragment<TeacherReadPlanPresenter> implements View.OnClickListener, EmptyViewGroup.IReFetchDataListener {

    private View mRootView;
    private Button mBtnDetail;
    private EmptyViewGroup mEmptyViewGroup;
    private VerticalBookLayout mBookLayout;
    private View mViewBottomShadow;

    private PlanItemLayout mEverydayTaskLayout;
    private PlanItemLayout mPlanPeriodLayout;
    private ChartLineView mChartLineView;
    private ChartBarView mChartBarView;
    private View mFinishTitleLayout;
    private View mChartDivider;

    private TextView mFinishCount;
    private TextView mLeftMessage;
    private View mMessageTitle;

    /**
     * The presenter gets this fragment before any view exists, so anything it calls that touches
     * views must wait until onCreateView has run initView.
     */
    public TeacherReadPlanFragment() {
        TeacherReadPlanPresenter presenter = new TeacherReadPlanPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_readplan_teacher, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        mEmptyViewGroup = (EmptyViewGroup) mRootView.findViewById(R.id.emptyView);
        mViewBottomShadow = mRootView.findViewById(R.id.view_bottom_shadow);
        mBtnDetail = (Button) mRootView.findViewById(R.id.btn_detail);
        mBookLayout = (VerticalBookLayout) mRootView.findViewById(R.id.ll_book);
        // Adding the chapter view here, once at creation, precedes refreshBookLayout's use of
        // mTvChapter and the chapter branch in onClick.
        mBookLayout.addChapterView();

        mEverydayTaskLayout = (PlanItemLayout) mRootView.findViewById(R.id.everyday_task);
        mEverydayTaskLayout.goneImageArrow();
        mEverydayTaskLayout.getLeftTextView().setText(getResources().getString(R.string.everyday_task));

        mPlanPeriodLayout = (PlanItemLayout) mRootView.findViewById(R.id.plan_period);
        mPlanPeriodLayout.goneImageArrow();
        mPlanPeriodLayout.getLeftTextView().setText(getResources().getString(R.string.plan_period));
        // Only the period row gets a status view; setStatusImage writes into it to show the
        // ongoing or finished image.
        mPlanPeriodLayout.addStatusView();

        mChartLineView = (ChartLineView) mRootView.findViewById(R.id.chart_line_view);
        mChartBarView = (ChartBarView) mRootView.findViewById(R.id.chart_bar_view);
        mFinishTitleLayout = mRootView.findViewById(R.id.task_finish_detail_title);
        mChartDivider = mRootView.findViewById(R.id.divide2);

        mFinishCount = (TextView) mRootView.findViewById(R.id.teacher_read_plan_finish_count);
        mLeftMessage = (TextView) mRootView.findViewById(R.id.teacher_read_plan_leave_message);
        mMessageTitle = mRootView.findViewById(R.id.teacher_read_plan_leave_message_title);


        // All three targets report to this fragment; onClick tells them apart by comparing the
        // view instance.
        mBtnDetail.setOnClickListener(this);
        mBookLayout.setOnClickListener(this);
        mEmptyViewGroup.setReFetchListener(this);
    }

    /**
     * Called from updateView for a plan that is not over; the label's click lands in onClick's
     * mTvOperate branch and triggers adjustReadPlan.
     */
    public void addOperateView() {
        mBookLayout.addOperateView();
        mBookLayout.mTvOperate.setText(getString(R.string.adjust_plan));
        // The padding of 3 is passed through Util.dipToPixel2 with the activity before reaching
        // the TextView.
        mBookLayout.mTvOperate.setCompoundDrawablePadding(Util.dipToPixel2(getActivity(), 3));
        mBookLayout.mTvOperate.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_adjust_plan), null, null, null);
        mBookLayout.mTvOperate.setOnClickListener(this);
    }

    public void removeOperateView() {
        mBookLayout.removeOperateView();
    }

    /**
     * The presenter-side publish action is reached through the button added for code 2, which
     * onClick matches as mEmptyViewGroup.mEmptyStateBtn; every code other than 1 and 2 shows the
     * detail button again.
     */
    public void bindEmptyView(int errCode, String errMsg) {
        mEmptyViewGroup.bindView(errCode, errMsg);
        // state 2 offers a publish button; states 1 and 2 hide the detail button
        if (errCode == 2) {
            mEmptyViewGroup.addEmptyBottomBtn("去发布", this);
            bindDetailView(View.INVISIBLE);
        } else if (errCode == 1) {
            bindDetailView(View.INVISIBLE);
            mEmptyViewGroup.removeEmptyBottomBtn();
        } else {
            bindDetailView(View.VISIBLE);
            mEmptyViewGroup.removeEmptyBottomBtn();
        }
    }

    /**
     * The detail button and its shadow always share one visibility; INVISIBLE keeps their layout
     * space, unlike GONE.
     */
    public void bindDetailView(int state) {
        mBtnDetail.setVisibility(state);
        mViewBottomShadow.setVisibility(state);
    }

    @SuppressLint({"DefaultLocale", "StringFormatInvalid"})
    public void updateView(ReadPlanDetail classBean) {

        // Reset first because refreshMessageLayout, called next, may hide this divider; the later
        // call decides.
        mPlanPeriodLayout.setDivideVisibility(View.VISIBLE);
        if (classBean.taskDetail != null) {
            refreshBookLayout(classBean.taskDetail);
            setEverydayRightText(classBean.taskDetail);
            refreshPlanCount(classBean);
            refreshMessageLayout(classBean);
        }

        // Both branches dereference classBean.taskDetail, so a plan with no taskDetail skips them
        // and leaves the period row as it is.
        if (classBean.taskDetail == null) {
            // nothing to format for the period row
        } else if (classBean.currentPlanOverstatus()) {
            removeOperateView();
            // A finished plan shows only total days; an ongoing one shows both days, e.g.
            // currentDay 3 and totalDays 21 both go into the read label.
            setPlanPeriodRightText(String.format(getResources().getString(R.string.plan_period_right_label), classBean.taskDetail.totalDays));
            setStatusImage(true);

        } else {
            addOperateView();
            setPlanPeriodRightText(String.format(getResources().getString(R.string.plan_period_read_right_label), classBean.taskDetail.currentDay, classBean.taskDetail.totalDays));
            setStatusImage(false);
        }

        // Runs even without taskDetail, in which case updateChartView hides the whole chart
        // section.
        updateChartView(classBean);

    }

    /**
     * An online plan with status 1 shows today's finished count (todayNum) with an arrow and a
     * click to seeFinishCountDetail. Any other plan shows the class student count instead.
     */
    public void refreshPlanCount(ReadPlanDetail classBean) {

        if (classBean.taskDetail != null) {
            if (!classBean.taskDetail.isOfflinePlan() && classBean.taskDetail.status == 1) {
                mFinishCount.setText(String.format(getResources().getString(R.string.text_teach_task_finish_count), classBean.taskDetail.todayNum));
                Drawable drawableRight = getResources().getDrawable(R.drawable.plan_icon_arrow);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // here; a zero-sized bound would draw nothing.
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                mFinishCount.setCompoundDrawables(null, null, drawableRight, null);
                mFinishCount.setTextColor(getResources().getColor(R.color.item_h1_text_color));
                mFinishCount.setOnClickListener(this);

            } else {
                mFinishCount.setText(String.format(getResources().getString(R.string.text_teach_class_stu_count), classBean.count));
                mFinishCount.setCompoundDrawables(null, null, null, null);
                mFinishCount.setTextColor(getResources().getColor(R.color.item_h3_text_color));
                // Clearing the listener keeps onClick's mFinishCount branch from firing for a
                // count that has no detail page.
                mFinishCount.setOnClickListener(null);
            }

        }
    }

    /**
     * Dereferences taskDetail without a check; updateView only calls it inside its taskDetail !=
     * null block.
     */
    public void refreshMessageLayout(ReadPlanDetail classBean) {

        if (TextUtils.isEmpty(classBean.taskDetail.teacherText)) {
            mMessageTitle.setVisibility(View.GONE);
            mLeftMessage.setVisibility(View.GONE);
            // With no message, the period divider is hidden when chart data follows, since the
            // chart section brings its own divider.
            if (classBean.chartData != null) {
                mPlanPeriodLayout.setDivideVisibility(View.INVISIBLE);
            } else {
                mPlanPeriodLayout.setDivideVisibility(View.VISIBLE);
            }
        } else {
            mPlanPeriodLayout.setDivideVisibility(View.VISIBLE);
            mMessageTitle.setVisibility(View.VISIBLE);
            mLeftMessage.setVisibility(View.VISIBLE);
            mLeftMessage.setText(classBean.taskDetail.teacherText);
        }
    }

    private void updateChartView(ReadPlanDetail classBean) {

        // The section needs both parts because the bar chart reads taskDetail.status alongside
        // chartData.dateMap.
        if (classBean.chartData != null && classBean.taskDetail != null) {
            mFinishTitleLayout.setVisibility(View.VISIBLE);
            mChartBarView.setVisibility(View.VISIBLE);
            mChartDivider.setVisibility(View.VISIBLE);

            mChartBarView.setData(classBean.taskDetail.status, classBean.chartData.dateMap, true);

            if (classBean.taskDetail.isOfflinePlan()) {
                mChartLineView.setVisibility(View.GONE);
                // Offline plans have no time series, so the line chart is hidden and the bar tips
                // and title are relabelled for check-in counts.
                mChartBarView.setTipText("日期：", "打卡人数：");
                mChartBarView.setTitle(getString(R.string.text_chart_title_clock_on_stu_count));

            } else {
                mChartLineView.setVisibility(View.VISIBLE);
                // A fresh list of new DataMap objects is built, so the values in chartData.timeMap
                // are not changed; a null or empty timeMap gives the line chart an empty list.
                List<DataMap> timeMapList = new ArrayList<>();
                if (classBean.chartData.timeMap != null && classBean.chartData.timeMap.size() > 0) {
                    for (DataMap value : classBean.chartData.timeMap) {
                        // Each res is divided by 60, e.g. res 90 becomes 1.5, while text and date
                        // pass through unchanged.
                        timeMapList.add(new DataMap(value.text, value.res / 60.0f, value.date));
                    }
                }
                mChartLineView.setData(timeMapList, true);
                mChartBarView.setTipText("日期：", "完成人数：");
            }
        } else {
            mFinishTitleLayout.setVisibility(View.GONE);
            mChartLineView.setVisibility(View.GONE);
            mChartBarView.setVisibility(View.GONE);
            mChartDivider.setVisibility(View.GONE);
        }
    }

    public void setEverydayRightText(TaskDetail taskDetail) {

        if (taskDetail != null) {
            // The format string is picked by plan type and then filled with planDailyTime.
            String rightTextLabel = taskDetail.isOfflinePlan() ? getResources().getString(R.string.everyday_offline_task_right_label) : getResources().getString(R.string.everyday_task_right_label);
            mEverydayTaskLayout.getRightTextView().setText(String.format(rightTextLabel, taskDetail.planDailyTime));
        }
    }

    public void setPlanPeriodRightText(String rightText) {
        mPlanPeriodLayout.getRightTextView().setText(rightText);
    }

    public void setStatusImage(boolean pastPeriod) {
        // true selects the finished image, false the in-progress one, matching
        // currentPlanOverstatus in updateView.
        mPlanPeriodLayout.getStatusImageView().setImageResource(pastPeriod ? R.drawable.read_plan_status_over : R.drawable.read_plan_status_ing);
    }

    public void refreshBookLayout(TaskDetail taskDetail) {

        // A missing bookInfo or an id of 0 or below shows the error name and blanks the text
        // fields and chapter link.
        if (taskDetail == null || taskDetail.bookInfo == null || taskDetail.bookInfo.getIntId() <= 0) {
            mBookLayout.mTvBookName.setText(getResources().getString(R.string.book_resource_error));
            mBookLayout.mTvDesc.setText("");
            mBookLayout.mTvAuthor.setText("");
            mBookLayout.mTvSelectBookSize.setText("");
            mBookLayout.mTvChapter.setVisibility(View.INVISIBLE);
        } else {
            mBookLayout.mTvBookName.setText(taskDetail.bookInfo.name);
            mBookLayout.mTvAuthor.setText(taskDetail.bookInfo.author);
            mBookLayout.mTvSelectBookSize.setText(mPresenter.getSelectBookSize());
            Util.setCover(mBookLayout.mBookView, taskDetail.bookInfo.pic);
            // The score is bound empty when there is no reading level or its score string is
            // empty; otherwise getScoreText supplies the text.
            if(taskDetail.bookInfo.readingLevel==null|| TextUtils.isEmpty(taskDetail.bookInfo.readingLevel.score)){
                mBookLayout.mBookView.bindReadingScore("");
            }else {
                mBookLayout.mBookView.bindReadingScore(taskDetail.bookInfo.readingLevel.getScoreText());
            }

            mBookLayout.mTvDesc.setText(taskDetail.bookInfo.desc);
            // Offline plans drop the size text and chapter link; online plans show the link and
            // route its click to enterChapterDetail.
            if (taskDetail.isOfflinePlan()) {
                mBookLayout.mTvSelectBookSize.setText("");
                mBookLayout.mTvChapter.setVisibility(View.INVISIBLE);
            } else {
                mBookLayout.mTvSelectBookSize.setText(mPresenter.getSelectBookSize());
                mBookLayout.mTvChapter.setVisibility(View.VISIBLE);
                mBookLayout.mTvChapter.setText(R.string.text_see_chapter_detail);
                mBookLayout.mTvChapter.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Identity checks against the stored views; each branch forwards to one presenter action.
        if (v == mBtnDetail) {
            mPresenter.enterStudentMore();
        } else if (v == mBookLayout) {
            mPresenter.enterBookDetail();
        } else if (v == mBookLayout.mTvOperate) {
            mPresenter.adjustReadPlan();
        } else if (v == mFinishCount) {
            mPresenter.seeFinishCountDetail();
        } else if (v == mBookLayout.mTvChapter) {
            mPresenter.enterChapterDetail();
        } else if (v == mEmptyViewGroup.mEmptyStateBtn) {
            mPresenter.publishReadPlan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only delegates to BaseFragment; results are not read here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void reFetchData() {
        mPresenter.loadReadData();
    }

}
