/*
 * Binds one ReadPlanDetail into a vertical header that shows a student's reading plan: a summary
 * row, the plan's day label, the current book, and either online progress or an offline check-in
 * task. initView inflates the layout and caches its child views into fields, and the update
 * methods reuse those fields, so it has to run before any binding. updateViewByData picks the
 * online or offline path from taskDetail.isOfflinePlan(). Both paths then split on whether the
 * plan status is 2, fill the book block and end by writing the day label. Taps on three of the
 * cached views are forwarded to one registered OnStuReadPlaneViewClickListener.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.OnStuReadPlaneViewClickListener;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.ui.widget.BookView;
import com.torbedor.k12.classgrade.ui.widget.HorizontalProgressView;
import com.torbedor.k12.classgrade.util.Util;

public class StuReadPlaneHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Every constructor ends in initView, so the child fields are filled however the view is
     * created, from code or from XML.
     */
    public StuReadPlaneHeaderView(Context context) {
        super(context);
        initView();
    }

    public StuReadPlaneHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StuReadPlaneHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StuReadPlaneHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Only defers to LinearLayout; no size-dependent work is done here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Child views are looked up once in initView and stay null until it runs; the online and
     * offline update paths share them.
     */
    protected View mTeacherWishesNodeView;
    protected TextView mTvTeacherWishNode;
    protected View mTvOtherStuRead;

    //Online plan
    protected View mOnlineMissionLayout;
    protected View mOfflineMissionLayout;

    protected BookView mBookView;
    protected View mBookLayout;
    protected TextView mTvBookName;
    protected TextView mTvBookAuthor;
    protected View mTvTodayTaskPre;
    protected HorizontalProgressView mReadProgressBar;
    protected View mReadTimeTipView;
    protected TextView mTvTodayReadTime;
    protected TextView mTvTodayTaskTime;
    protected TextView mTvBookChapterNum;

    //Offline plan
    protected TextView mOfflineTodayRead;
    //header
    protected View mPlanCompleteView;
    protected TextView mTvReadDay;
    protected TextView mTvReadTime;
    protected TextView mTvReadCount;
    protected TextView mTvReadCountPre;
    protected TextView mTvPlanDailyTime;

    /**
     * Receiver for taps; while it is null, onClick drops every tap.
     */
    protected OnStuReadPlaneViewClickListener onViewClickListener;

    /**
     * Inflates R.layout.stu_read_plane_view straight into this view, so findViewById below
     * searches those inflated children, and each id looked up must exist in that layout for its
     * field to be set.
     */
    protected void initView() {
        inflate(getContext(), R.layout.stu_read_plane_view, this);
        setOrientation(LinearLayout.VERTICAL);

        mTeacherWishesNodeView = findViewById(R.id.stub_teacher_wishes_node_layout);
        mTvTeacherWishNode = (TextView) findViewById(R.id.tv_node);
        // bringToFront reorders the note text within its parent so it draws above its siblings.
        mTvTeacherWishNode.bringToFront();
        mTvPlanDailyTime = (TextView) findViewById(R.id.tv_plan_daily_time);

        mTvOtherStuRead = findViewById(R.id.tv_other_stu_read);

        mOnlineMissionLayout = findViewById(R.id.stu_plan_online_mission);
        mOfflineMissionLayout = findViewById(R.id.stu_plan_offline_mission);
        mBookView = (BookView) findViewById(R.id.book_view);
        mBookLayout = findViewById(R.id.book_layout);
        mTvBookName = (TextView) findViewById(R.id.tv_book_name);
        mTvBookAuthor = (TextView) findViewById(R.id.tv_book_author);
        mTvTodayTaskPre = findViewById(R.id.tv_today_task_pre);
        mReadProgressBar = (HorizontalProgressView) findViewById(R.id.progress_line);

        mReadTimeTipView = findViewById(R.id.tip_read_time_view);
        mTvTodayReadTime = (TextView) findViewById(R.id.tv_today_task_state);
        mTvTodayTaskTime = (TextView) findViewById(R.id.tv_today_task_time);
        mTvBookChapterNum = (TextView) findViewById(R.id.tv_book_chapter_num);
        //Offline plan
        mOfflineTodayRead = (TextView) findViewById(R.id.stu_plan_offline_today_read);
        //top head
        mPlanCompleteView = findViewById(R.id.plan_complete_view);
        mTvReadDay = (TextView) findViewById(R.id.tv_read_day);
        mTvReadTime = (TextView) findViewById(R.id.tv_read_time);
        mTvReadCount = (TextView) findViewById(R.id.tv_read_count);
        mTvReadCountPre = (TextView) findViewById(R.id.tv_read_count_pre);


        // Only these three views get this class as click listener; onClick tells them apart by
        // reference.
        mTvOtherStuRead.setOnClickListener(this);
        mBookLayout.setOnClickListener(this);
        mReadTimeTipView.setOnClickListener(this);
    }

    @SuppressLint("DefaultLocale")
    public void updateViewByData(ReadPlanDetail classBean) {
        if (classBean == null || classBean.taskDetail == null) {
            return;
        }
        if (classBean.taskDetail.isOfflinePlan()) {
            updateOfflineData(classBean);
        } else {
            updateOnlineData(classBean);
        }
    }

    public void setOnViewClickListener(OnStuReadPlaneViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onViewClickListener == null) {
            return;
        }
        if (mTvOtherStuRead == v) {
            onViewClickListener.onOtherStuReadTapped();
        } else if (mBookLayout == v) {
            onViewClickListener.onBookDetailTapped();
        } else if (mReadTimeTipView == v) {
            onViewClickListener.onReadTimeTipTapped();
        }
    }

    @SuppressLint("DefaultLocale")
    public void updateOnlineData(ReadPlanDetail classBean) {
        if (classBean == null || classBean.taskDetail == null)
            return;
        if (TextUtils.isEmpty(classBean.taskDetail.taskId) || TextUtils.isEmpty(classBean.classId)) {
            mTvOtherStuRead.setVisibility(INVISIBLE);
        } else {
            mTvOtherStuRead.setVisibility(VISIBLE);
        }

        //判断是否已读完计划
        if (classBean.taskDetail.status == 2) {
            mPlanCompleteView.setVisibility(VISIBLE);
            mTeacherWishesNodeView.setVisibility(GONE);
            mTvTodayTaskPre.setVisibility(GONE);
            mReadProgressBar.setVisibility(GONE);
            mTvTodayReadTime.setVisibility(GONE);
            mTvTodayTaskTime.setVisibility(GONE);
            mReadTimeTipView.setVisibility(GONE);
            // Without personal the days show 0, as the word count further down does.
            SpannableString daysSpanstring = new SpannableString((classBean.taskDetail.personal == null ? 0 : classBean.taskDetail.personal.daysTask) + "天");
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10));
            // Only the last character, the unit suffix, gets the smaller span: with daysTask 7 the
            // text is "7天" of length 2, so the span covers index 1 to 2.
            daysSpanstring.setSpan(sizeSpan, daysSpanstring.length() - 1, daysSpanstring.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvReadDay.setText(daysSpanstring);

            if (classBean.taskDetail.personal != null) {
                String totalTime = classBean.taskDetail.personal.getStrFormatTotalTime();
                // Number of trailing unit characters to shrink: two by default, one when the
                // formatted time contains 秒; e.g. a six-character string without 秒 gets the span
                // on indexes 4 to 6.
                int totalTimelen = 2;
                if (totalTime.contains("秒")) {
                    totalTimelen = 1;
                }
                SpannableString durationSpanstring = new SpannableString(totalTime);
                AbsoluteSizeSpan durationSpan = new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10));
                durationSpanstring.setSpan(durationSpan, durationSpanstring.length() - totalTimelen, durationSpanstring.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvReadTime.setText(durationSpanstring);
            }

            // A plan with chapter ids reports words read; with none, it reports percent progress
            // instead, and the caption switches to match.
            if (Util.getChapterIds(classBean.taskDetail.chapterStr).size() > 0) {
                //已读字数
                mTvReadCountPre.setText(R.string.text_read_count);
                int readCount = classBean.taskDetail.personal == null ? 0 : classBean.taskDetail.personal.readWordCount;
                // Counts above 9999 go through Util.formatWordCount and only its last character is
                // shrunk; smaller counts show the raw number plus 字, e.g. 850 becomes "850字" with
                // the span on index 3 to 4.
                if (readCount > 9999) {
                    SpannableString countSpanstring = new SpannableString(Util.formatWordCount(readCount));
                    AbsoluteSizeSpan countSpanSpan = new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10));
                    countSpanstring.setSpan(countSpanSpan, countSpanstring.length() - 1, countSpanstring.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvReadCount.setText(countSpanstring);
                } else {
                    SpannableString countSpanstring = new SpannableString(readCount + "字");
                    AbsoluteSizeSpan countSpanSpan = new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10));
                    countSpanstring.setSpan(countSpanSpan, countSpanstring.length() - 1, countSpanstring.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvReadCount.setText(countSpanstring);
                }
            } else {
                //阅读进度
                mTvReadCount.setText(String.format("%s%%", Math.round((classBean.taskDetail.personal == null ? 0 : classBean.taskDetail.personal.progress) * 100.0F)));
                // progress is a fraction: 0.456 times 100 is 45.6, Math.round makes 46 and the
                // text reads "46%"; with personal null it reads "0%".
                mTvReadCountPre.setText(R.string.text_read_progress);
            }
        } else {
            // Plan in progress: the daily widgets hidden by the finished branch are shown again,
            // since the same view can be bound more than once through these public methods.
            mPlanCompleteView.setVisibility(GONE);
            mTvTodayTaskPre.setVisibility(VISIBLE);
            mReadProgressBar.setVisibility(VISIBLE);
            mTvTodayReadTime.setVisibility(VISIBLE);
            mTvTodayTaskTime.setVisibility(VISIBLE);
            mReadTimeTipView.setVisibility(VISIBLE);

            //老师留言节点
            String teacherText = classBean.taskDetail.teacherText;
            // An empty or null teacher text hides the whole note node.
            if (TextUtils.isEmpty(teacherText)) {
                mTeacherWishesNodeView.setVisibility(GONE);
            } else {
                mTeacherWishesNodeView.setVisibility(VISIBLE);
                mTvTeacherWishNode.setText(teacherText);
            }

            // Without personal data, the progress bar and the read-today text keep whatever they
            // were last set to.
            if (classBean.taskDetail.personal != null) {
                //更新任务进度
                mReadProgressBar.setProgress(classBean.taskDetail.personal.readProgress);
                //已读(今天阅读时长)
                mTvTodayReadTime.setText(String.format("已读%s", classBean.taskDetail.personal.getStrFormatTodayReadTime()));
            }
            //今日计划阅读分钟数
            mTvTodayTaskTime.setText(String.format("/%d分钟", classBean.taskDetail.planDailyTime));
        }
        //书籍层
        if (classBean.taskDetail.bookInfo != null && classBean.taskDetail.bookInfo.getIntId() > 0) {
            // Reached only with bookInfo present and getIntId() above 0; cover, level badge, name
            // and author all come from it.
            Util.setCover(mBookView, classBean.taskDetail.bookInfo.pic);
            if (classBean.taskDetail.bookInfo.readingLevel != null && !TextUtils.isEmpty(classBean.taskDetail.bookInfo.readingLevel.score)) {
                mBookView.bindReadingScore(classBean.taskDetail.bookInfo.readingLevel.getScoreText());
            } else {
                //默认不显示标
                mBookView.bindReadingScore("");
            }
            mTvBookName.setText(classBean.taskDetail.bookInfo.name);
            mTvBookAuthor.setText(classBean.taskDetail.bookInfo.author);
            //计划章节数
            int publishedChapterNum = classBean.taskDetail.getChapterCount();
            // byChapterOrBook equal to 2 selects the chapter-count text; any other value shows the
            // whole-book text.
            boolean byChapter = classBean.taskDetail.byChapterOrBook == 2;
            // Set VISIBLE here because the error branch below and the offline book layout both
            // hide it.
            mTvBookChapterNum.setVisibility(VISIBLE);
            if (byChapter) {
                mTvBookChapterNum.setText(String.format("计划章节(%d章)", publishedChapterNum));
            } else {
                mTvBookChapterNum.setText("计划章节(整本)");
            }
        } else {
            //资源错误
            mTvBookChapterNum.setVisibility(GONE);
            // A book id of 0 or below is handled the same as missing book info: error text as
            // name, empty author, no chapter line.
            mTvBookName.setText(getResources().getString(R.string.book_resource_error));
            mTvBookAuthor.setText("");
        }
        // With totalDays 21 and currentDay 5 an unfinished plan reads "21天阅读计划第5天"; once
        // currentPlanOverstatus() is true only "21天阅读计划" remains.
        int planDayCount = classBean.taskDetail.totalDays;
        int currentDayIndex = classBean.taskDetail.currentDay;
        boolean isOverDay = classBean.currentPlanOverstatus();
        if (isOverDay) {
            mTvPlanDailyTime.setText(String.format("%d天阅读计划", planDayCount));
        } else {
            mTvPlanDailyTime.setText(String.format("%d天阅读计划第%d天", planDayCount, currentDayIndex));
        }
    }

    /**
     * Refreshes the offline variant. The first five view changes run before the null check, so
     * even a null bean leaves the layout in offline form: the summary's left half and its divider
     * hidden, the day caption relabelled, the online block and progress bar hidden.
     */
    public void updateOfflineData(ReadPlanDetail classBean) {
        findViewById(R.id.plan_complete_left_layout).setVisibility(GONE);
        findViewById(R.id.plan_complete_left_divider).setVisibility(GONE);
        ((TextView) findViewById(R.id.tv_read_day_tip)).setText("累计打卡");
        mOnlineMissionLayout.setVisibility(GONE);
        mReadProgressBar.setVisibility(GONE);
        if (classBean == null || classBean.taskDetail == null) {
            return;
        }
        // Same INVISIBLE or VISIBLE rule as the online path, based on the task id and class id.
        if (TextUtils.isEmpty(classBean.taskDetail.taskId) || TextUtils.isEmpty(classBean.classId)) {
            mTvOtherStuRead.setVisibility(INVISIBLE);
        } else {
            mTvOtherStuRead.setVisibility(VISIBLE);
        }
        //判断是否已读完计划
        if (classBean.taskDetail.status == 2) {
            // Status 2 gives the finished summary, any other status the current task; the book
            // block and the day label follow in both cases.
            updateOfflinePlanHistroy(classBean);
        } else {
            updateOfflinePlanCurrent(classBean);
        }
        updateOfflineBookLayout(classBean);
        // Same day-label rule as the online path.
        int planDayCount = classBean.taskDetail.totalDays;
        int currentDayIndex = classBean.taskDetail.currentDay;
        boolean isOverDay = classBean.currentPlanOverstatus();
        if (isOverDay) {
            mTvPlanDailyTime.setText(String.format("%d天阅读计划", planDayCount));
        } else {
            mTvPlanDailyTime.setText(String.format("%d天阅读计划第%d天", planDayCount, currentDayIndex));
        }
    }

    /**
     * Shows the in-progress offline task: hides the summary, shows the teacher note only when it
     * is non-empty, and fills the daily task line.
     */
    private void updateOfflinePlanCurrent(ReadPlanDetail classBean) {
        mPlanCompleteView.setVisibility(GONE);
        String teacherText = classBean.taskDetail.teacherText;
        if (TextUtils.isEmpty(teacherText)) {
            mTeacherWishesNodeView.setVisibility(GONE);
        } else {
            mTeacherWishesNodeView.setVisibility(VISIBLE);
            mTvTeacherWishNode.setText(teacherText);
        }
        //进行中的离线任务
        mOfflineMissionLayout.setVisibility(VISIBLE);
        // The resource string is used as the format pattern with planDailyTime as its single
        // argument, so its placeholder has to accept an int.
        mOfflineTodayRead.setText(String.format(getResources().getString(R.string.everyday_offline_task_right_label), classBean.taskDetail.planDailyTime));
     }

    /**
     * Fills the finished-plan summary for offline plans; like the online branch, it shows 0 days
     * and leaves the time when personal is null.
     */
    private void updateOfflinePlanHistroy(ReadPlanDetail classBean) {
        mPlanCompleteView.setVisibility(VISIBLE);
        mTeacherWishesNodeView.setVisibility(GONE);
        mTvTodayTaskPre.setVisibility(GONE);
        //历史完成
        mOfflineTodayRead.setVisibility(GONE);
        mOfflineMissionLayout.setVisibility(GONE);
        //完成天数
        SpannableString daysSpanstring = new SpannableString((classBean.taskDetail.personal == null ? 0 : classBean.taskDetail.personal.daysTask) + "天");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10));
        // As in the online branch, only the trailing unit character is shrunk.
        daysSpanstring.setSpan(sizeSpan, daysSpanstring.length() - 1, daysSpanstring.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvReadDay.setText(daysSpanstring);

        if (classBean.taskDetail.personal != null) {
            String totalTime = classBean.taskDetail.personal.getStrFormatTotalTime();
            // Two trailing characters are shrunk, or one when the time contains 秒, matching the
            // online branch.
            int totalTimelen = 2;
            if (totalTime.contains("秒")) {
                totalTimelen = 1;
            }
            SpannableString durationSpanstring = new SpannableString(totalTime);
            AbsoluteSizeSpan durationSpan = new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10));
            durationSpanstring.setSpan(durationSpan, durationSpanstring.length() - totalTimelen, durationSpanstring.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvReadTime.setText(durationSpanstring);
        }
    }

    /**
     * Fills the book block for offline plans; the chapter-count line is hidden here whether or not
     * the book is valid.
     */
    private void updateOfflineBookLayout(ReadPlanDetail classBean) {

        mTvBookChapterNum.setVisibility(GONE);
        if (classBean.taskDetail.bookInfo != null && classBean.taskDetail.bookInfo.getIntId() > 0) {
            Util.setCover(mBookView, classBean.taskDetail.bookInfo.pic);
            if (classBean.taskDetail.bookInfo.readingLevel != null && !TextUtils.isEmpty(classBean.taskDetail.bookInfo.readingLevel.score)) {
                mBookView.bindReadingScore(classBean.taskDetail.bookInfo.readingLevel.getScoreText());
            } else {
                //默认不显示标
                mBookView.bindReadingScore("");
            }
            mTvBookName.setText(classBean.taskDetail.bookInfo.name);
            mTvBookAuthor.setText(classBean.taskDetail.bookInfo.author);
        } else {
            //资源错误
            mTvBookName.setText(getResources().getString(R.string.book_resource_error));
            mTvBookAuthor.setText("");
        }
    }
}
