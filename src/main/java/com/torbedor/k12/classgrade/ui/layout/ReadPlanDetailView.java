/*
 * Fills a student's reading-plan detail card from a ReadPlanDetail. initViews inflates the layout
 * once and caches its child views, and updateViewByData picks either updateOnlineData or
 * updateOfflineData from taskDetail.isOfflinePlan(). Both updaters write to the same cached views
 * and switch their visibility, so each one must put back what the other changed. For example, the
 * day label text is saved at inflation so the online path can restore it after the offline path
 * replaces it. Taps on three of the child views are passed to the ReadTipListener registered
 * through setOnViewClickListener.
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
import com.torbedor.k12.classgrade.callback.ReadTipListener;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.ui.widget.BookView;
import com.torbedor.k12.classgrade.ui.widget.HorizontalProgressView;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.Set;

public final class ReadPlanDetailView extends LinearLayout implements View.OnClickListener {

    private TextView bookNameText;
    private TextView bookAuthorText;
    private TextView readTimeText; // 阅读时长
    private TextView readDayText; // 阅读的天数
    private TextView readCountPreText;
    private TextView readCountText;
    private TextView dailyTimeText; // 计划天数

    private TextView nodeText; // 老师鼓励/提醒
    private View teacherWishesLayout;
    private HorizontalProgressView progressLine; // 今日阅读进度
    private View todayTaskPreView;
    private TextView todayTaskStateText;
    private TextView todayTaskTimeText;
    private TextView bookChapterNumText;
    private View readTimeTipView;

    private View offlineMissionView; // 线下阅读的任务View
    private TextView offlineTodayReadText;
    private View onlineMissionView;

    private View otherStuReadView;
    private View planCompleteView;
    private View planInfoView;
    /**
     * Read once in initViews, before any offline update can overwrite the label, so
     * updateOnlineData can always restore the label's layout default.
     */
    private CharSequence readDayTipText; // default text of tv_read_day_tip

    /**
     * May be null, either before setOnViewClickListener is called or after it is passed null;
     * onClick then ignores every tap.
     */
    private ReadTipListener listener;
    private BookView bookView;
    private View bookLayout;

    /**
     * Each of the four constructors ends in initViews, so the cached child views exist however the
     * view is created.
     */
    public ReadPlanDetailView(Context context) {
        super(context);
        initViews();
    }

    public ReadPlanDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReadPlanDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument LinearLayout constructor only exists from Lollipop on, hence the API
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReadPlanDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // With this view as the root, the layout's children are attached directly to this
        // LinearLayout, so every findViewById below searches them; this must run before those
        // lookups.
        inflate(getContext(), R.layout.stu_read_plane_view, this);
        setOrientation(LinearLayout.VERTICAL);

        teacherWishesLayout = findViewById(R.id.stub_teacher_wishes_node_layout);
        nodeText = (TextView) findViewById(R.id.tv_node);
        // Moves the node text to the end of its parent's child order so it is drawn on top of the
        // overlapping siblings in the teacher-wishes layout.
        nodeText.bringToFront();
        dailyTimeText = (TextView) findViewById(R.id.tv_plan_daily_time);
        otherStuReadView = findViewById(R.id.tv_other_stu_read);
        onlineMissionView = findViewById(R.id.stu_plan_online_mission);
        offlineMissionView = findViewById(R.id.stu_plan_offline_mission);

        bookView = (BookView) findViewById(R.id.book_view);
        bookLayout = findViewById(R.id.book_layout);
        bookNameText = (TextView) findViewById(R.id.tv_book_name);
        bookAuthorText = (TextView) findViewById(R.id.tv_book_author);
        todayTaskPreView = findViewById(R.id.tv_today_task_pre);
        progressLine = (HorizontalProgressView) findViewById(R.id.progress_line);
        readTimeTipView = findViewById(R.id.tip_read_time_view);
        todayTaskStateText = (TextView) findViewById(R.id.tv_today_task_state);
        todayTaskTimeText = (TextView) findViewById(R.id.tv_today_task_time);
        bookChapterNumText = (TextView) findViewById(R.id.tv_book_chapter_num);
        offlineTodayReadText = (TextView) findViewById(R.id.stu_plan_offline_today_read);

        planCompleteView = findViewById(R.id.plan_complete_view);
        planInfoView = findViewById(R.id.plan_info_view);
        readDayText = (TextView) findViewById(R.id.tv_read_day);
        readTimeText = (TextView) findViewById(R.id.tv_read_time);
        readCountText = (TextView) findViewById(R.id.tv_read_count);
        readCountPreText = (TextView) findViewById(R.id.tv_read_count_pre);
        // Saves only the text, not the view; updateOnlineData looks up the view again by id when
        // it writes this text back.
        readDayTipText = ((TextView) findViewById(R.id.tv_read_day_tip)).getText();

        // Only these three views forward taps; onClick tells them apart by reference.
        otherStuReadView.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        readTimeTipView.setOnClickListener(this);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("DefaultLocale")
    public final void updateViewByData(ReadPlanDetail planDetail) {
        // Without a plan or task the info panel becomes INVISIBLE, so it keeps its space, and
        // neither updater runs. The child views keep whatever the previous update wrote.
        if (planDetail == null || planDetail.taskDetail == null) {
            planInfoView.setVisibility(INVISIBLE);
            return;
        }

        if (planInfoView != null) {
            planInfoView.setVisibility(VISIBLE);
        }

        // The online/offline split decides which update method runs. Each one sets its own
        // visibilities, and the online one restores the views the offline one changes.
        if (planDetail.taskDetail.isOfflinePlan()) {
            updateOfflineData(planDetail);
        } else {
            updateOnlineData(planDetail);
        }
    }

    public final void setOnViewClickListener(ReadTipListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            // Compared by identity with the cached views; a tap on any other view is dropped.
            if (otherStuReadView == v) {
                listener.onOtherStuReadTapped();
            } else if (bookLayout == v) {
                listener.onBookDetailTapped();
            } else if (readTimeTipView == v) {
                listener.onReadTimeTipTapped();
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public final void updateOnlineData(ReadPlanDetail planDetail) {
        if (planDetail == null || planDetail.taskDetail == null) {
            return;
        }

        // Undoes the hiding done by updateOfflineData, since the same view instance can show an
        // offline plan and later an online one.
        findViewById(R.id.plan_complete_left_layout).setVisibility(VISIBLE);
        findViewById(R.id.plan_complete_left_divider).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tv_read_day_tip)).setText(readDayTipText);
        onlineMissionView.setVisibility(VISIBLE);
        offlineMissionView.setVisibility(GONE);

        // The link to other students' reading needs both a task id and a class id. It is set to
        // INVISIBLE rather than GONE so the row keeps its height.
        if (TextUtils.isEmpty(planDetail.taskDetail.taskId) || TextUtils.isEmpty(planDetail.classId)) {
            otherStuReadView.setVisibility(INVISIBLE);
        } else {
            otherStuReadView.setVisibility(VISIBLE);
        }


        // Status 2 switches the card to the completed summary: total days, total time and words or
        // percent replace the daily task views.
        if (planDetail.taskDetail.status == 2) {
            // 已完成
            planCompleteView.setVisibility(VISIBLE);
            teacherWishesLayout.setVisibility(GONE);
            todayTaskPreView.setVisibility(GONE);
            progressLine.setVisibility(GONE);
            todayTaskStateText.setVisibility(GONE);
            todayTaskTimeText.setVisibility(GONE);
            readTimeTipView.setVisibility(View.GONE);

            // 阅读天数
            String strDays = (planDetail.taskDetail.personal == null ? 0 : planDetail.taskDetail.personal.daysTask) + "天";
            SpannableString sp = new SpannableString(strDays);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(CommonUtils.dipToPixel(getContext(), 10));
            sp.setSpan(span2, sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            readDayText.setText(sp);

            //　阅读时间
            if (planDetail.taskDetail.personal != null) {
                String strTime = planDetail.taskDetail.personal.getStrFormatTotalTime();
                // If the formatted time contains the seconds character, only its last character is
                // shrunk; otherwise the last two characters are. When personal is null the time
                // text is left unchanged.
                int subCount = strTime.contains("秒") ? 1 : 2;
                sp = new SpannableString(strTime);
                span2 = new AbsoluteSizeSpan(CommonUtils.dipToPixel(getContext(), 10));
                sp.setSpan(span2, sp.length() - subCount, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                readTimeText.setText(sp);
            }

            // 阅读字数
            // 整本书兼容
            Set<Integer> chapterIds = CommonUtils.getChapterIds(planDetail.taskDetail.chapterStr);
            if (chapterIds.size() > 0) {
                readCountPreText.setText(R.string.text_read_count);
                // Here a null personal shows 0 words, as the day line above shows 0 days.
                int wordCount = planDetail.taskDetail.personal == null ? 0 : planDetail.taskDetail.personal.readWordCount;
                // Counts above 9999 use CommonUtils.formatWordCount, and its last character is
                // shrunk. Smaller counts get the unit appended, for example 9999 becomes "9999字"
                // with the last character at 10dp.
                if (wordCount > 9999) {
                    String strWordCount = CommonUtils.formatWordCount(wordCount);
                    sp = new SpannableString(strWordCount);
                    span2 = new AbsoluteSizeSpan(CommonUtils.dipToPixel(getContext(), 10));
                    sp.setSpan(span2, sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    readCountText.setText(sp);
                } else {
                    String strCount = wordCount + "字";
                    sp = new SpannableString(strCount);
                    span2 = new AbsoluteSizeSpan(CommonUtils.dipToPixel(getContext(), 10));
                    sp.setSpan(span2, sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    readCountText.setText(sp);
                }
            } else {
                // Example: progress 0.456 gives 45.6, which Math.round turns into 46, and "%s%%"
                // prints "46%". A null personal prints "0%".
                readCountText.setText(String.format("%s%%", Math.round((planDetail.taskDetail.personal == null ? 0 : planDetail.taskDetail.personal.progress) * 100.0F)));
                readCountPreText.setText(R.string.text_read_progress);
            }
        } else {
            // Plan still running: the completed summary is hidden and the daily-task views are
            // shown again, undoing the completed branch.
            planCompleteView.setVisibility(GONE);
            todayTaskPreView.setVisibility(VISIBLE);
            progressLine.setVisibility(VISIBLE);
            todayTaskStateText.setVisibility(VISIBLE);
            todayTaskTimeText.setVisibility(VISIBLE);
            readTimeTipView.setVisibility(VISIBLE);

            String strTeacher = planDetail.taskDetail.teacherText;
            if (TextUtils.isEmpty(strTeacher)) {
                // 没有老师鼓励的话，把整个View隐藏
                teacherWishesLayout.setVisibility(View.GONE);
            } else {
                teacherWishesLayout.setVisibility(View.VISIBLE);
                nodeText.setText(strTeacher);
            }

            // When personal is null, the progress bar and the read-time text keep their previous
            // values.
            if (planDetail.taskDetail.personal != null) {
                progressLine.setProgress(planDetail.taskDetail.personal.readProgress);
                todayTaskStateText.setText(String.format("已读%s", planDetail.taskDetail.personal.getStrFormatTodayReadTime()));
            }

            // Example: planDailyTime 30 shows "/30分钟" after the read-time text.
            todayTaskTimeText.setText(String.format("/%d分钟", planDetail.taskDetail.planDailyTime));
        }

        if (planDetail.taskDetail.bookInfo != null) {
            // Made visible here because the no-book and offline paths set it to GONE.
            bookChapterNumText.setVisibility(VISIBLE);
            CommonUtils.setCover(bookView, planDetail.taskDetail.bookInfo.pic);
            // The score is bound only when a reading level with a non-empty score exists.
            // Otherwise the empty string clears any score left from an earlier bind.
            if (planDetail.taskDetail.bookInfo.readingLevel != null && !TextUtils.isEmpty(planDetail.taskDetail.bookInfo.readingLevel.score)) {
                bookView.bindReadingScore(planDetail.taskDetail.bookInfo.readingLevel.getScoreText());
            } else {
                bookView.bindReadingScore("");
            }
            bookNameText.setText(planDetail.taskDetail.bookInfo.name);
            bookAuthorText.setText(planDetail.taskDetail.bookInfo.author);

            int chapterCount = planDetail.taskDetail.getChapterCount();
            // Only byChapterOrBook 2 shows a chapter count; every other value shows the whole-book
            // label.
            boolean byChapter = planDetail.taskDetail.byChapterOrBook == 2;
            bookChapterNumText.setVisibility(VISIBLE);
            if (byChapter) {
                // 按章阅读
                bookChapterNumText.setText(String.format("计划章节(%d章)", chapterCount));
            } else {
                // 整本阅读
                bookChapterNumText.setText("计划章节(整本)");
            }
            // 书名为空时显示资源错误
            if (TextUtils.isEmpty(planDetail.taskDetail.bookInfo.name)) {
                // This runs after the name and author were set, so the error text and the blank
                // author override them. The chapter line is hidden as well.
                bookChapterNumText.setVisibility(GONE);
                bookNameText.setText(getResources().getString(R.string.book_resource_error));
                bookAuthorText.setText("");
            }
        } else {
            // 书本信息为空
            bookChapterNumText.setVisibility(GONE);
            bookNameText.setText(getResources().getString(R.string.book_resource_error));
            bookAuthorText.setText("");
        }

        // Example: totalDays 21 and currentDay 3 give "21天阅读计划第3天". When currentPlanOverstatus()
        // is true, the day number is dropped and "21天阅读计划" is shown.
        int totalDays = planDetail.taskDetail.totalDays;
        int currentDay = planDetail.taskDetail.currentDay;
        if (planDetail.currentPlanOverstatus()) {
            dailyTimeText.setText(String.format("%d天阅读计划", totalDays));
        } else {
            dailyTimeText.setText(String.format("%d天阅读计划第%d天", totalDays, currentDay));
        }
    }

    /**
     * Applies the offline layout. Views that are online-only (completion left column, mission
     * panel, progress line) are hidden, and the day label becomes "累计打卡". This happens before the
     * null check, so the view is switched to offline mode even when there is no data.
     * updateOnlineData makes those views visible again when later online data arrives.
     */
    public final void updateOfflineData(ReadPlanDetail planDetail) {
        View tmpView = findViewById(R.id.plan_complete_left_layout);
        tmpView.setVisibility(View.GONE);
        tmpView = findViewById(R.id.plan_complete_left_divider);
        tmpView.setVisibility(View.GONE);
        TextView tmp = (TextView) findViewById(R.id.tv_read_day_tip);
        tmp.setText("累计打卡");
        onlineMissionView.setVisibility(GONE);
        // The offline mission panel is not shown yet; only the not-completed branch below makes it
        // visible.
        progressLine.setVisibility(GONE);

        if (planDetail == null || planDetail.taskDetail == null) {
            return;
        }

        // Same rule as the online path: both ids are needed, and INVISIBLE keeps the row's space.
        if (TextUtils.isEmpty(planDetail.taskDetail.taskId) || TextUtils.isEmpty(planDetail.classId)) {
            otherStuReadView.setVisibility(INVISIBLE);
        } else {
            otherStuReadView.setVisibility(VISIBLE);
        }

        // 已完成的线下计划
        if (planDetail.taskDetail.status == 2) {
            planCompleteView.setVisibility(VISIBLE);
            teacherWishesLayout.setVisibility(GONE);
            todayTaskPreView.setVisibility(GONE);
            offlineTodayReadText.setVisibility(GONE);
            offlineMissionView.setVisibility(View.GONE);

            // 阅读天数
            String strDays = (planDetail.taskDetail.personal == null ? 0 : planDetail.taskDetail.personal.daysTask) + "天";
            SpannableString sp = new SpannableString(strDays);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(CommonUtils.dipToPixel(getContext(), 10));
            sp.setSpan(span2, sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            readDayText.setText(sp);

            //　阅读时间
            if (planDetail.taskDetail.personal != null) {
                String strTime = planDetail.taskDetail.personal.getStrFormatTotalTime();
                // Uses the same suffix rule as the online path: one shrunk character when the
                // seconds character is present, two otherwise.
                int subCount = strTime.contains("秒") ? 1 : 2;
                sp = new SpannableString(strTime);
                span2 = new AbsoluteSizeSpan(CommonUtils.dipToPixel(getContext(), 10));
                sp.setSpan(span2, sp.length() - subCount, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                readTimeText.setText(sp);
            }
        } else {
            // The daily-time line keeps the progress line hidden here; the offline text below
            // replaces it.
            planCompleteView.setVisibility(GONE);

            String strTeacher = planDetail.taskDetail.teacherText;
            if (TextUtils.isEmpty(strTeacher)) {
                // 没有老师鼓励的话，把整个View隐藏
                teacherWishesLayout.setVisibility(View.GONE);
            } else {
                teacherWishesLayout.setVisibility(View.VISIBLE);
                nodeText.setText(strTeacher);
            }
            offlineMissionView.setVisibility(View.VISIBLE);
            // The string resource is used as a format pattern, with planDailyTime as its only
            // argument.
            offlineTodayReadText.setText(String.format(getResources().getString(R.string.everyday_offline_task_right_label), planDetail.taskDetail.planDailyTime));
        }

        // For offline plans the chapter line is always hidden, and the book block below never
        // shows it again, even when book info is present.
        bookChapterNumText.setVisibility(GONE);

        // Cover, score, name and author follow the same rules as in the online path, including the
        // error text when the name is empty.
        if (planDetail.taskDetail.bookInfo != null) {
            CommonUtils.setCover(bookView, planDetail.taskDetail.bookInfo.pic);
            if (planDetail.taskDetail.bookInfo.readingLevel != null && !TextUtils.isEmpty(planDetail.taskDetail.bookInfo.readingLevel.score)) {
                bookView.bindReadingScore(planDetail.taskDetail.bookInfo.readingLevel.getScoreText());
            } else {
                bookView.bindReadingScore("");
            }
            bookNameText.setText(planDetail.taskDetail.bookInfo.name);
            bookAuthorText.setText(planDetail.taskDetail.bookInfo.author);

            // 书名为空时显示资源错误
            if (TextUtils.isEmpty(planDetail.taskDetail.bookInfo.name)) {
                bookNameText.setText(getResources().getString(R.string.book_resource_error));
                bookAuthorText.setText("");
            }
        } else {
            // 书本信息为空
            bookNameText.setText(getResources().getString(R.string.book_resource_error));
            bookAuthorText.setText("");
        }

        // Builds the same plan-length text as the online path, with the day number dropped once
        // currentPlanOverstatus() is true.
        int totalDays = planDetail.taskDetail.totalDays;
        int currentDay = planDetail.taskDetail.currentDay;
        if (planDetail.currentPlanOverstatus()) {
            dailyTimeText.setText(String.format("%d天阅读计划", totalDays));
        } else {
            dailyTimeText.setText(String.format("%d天阅读计划第%d天", totalDays, currentDay));
        }
    }
}
