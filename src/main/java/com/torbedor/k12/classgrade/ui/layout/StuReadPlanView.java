/*
 * Shows one student's reading plan. initViews inflates the layout and caches its child views, then
 * updateViewByData chooses the offline or online fill routine from taskDetail.isOfflinePlan().
 * Each fill routine sets the visibility of the completion summary, today's task, teacher note and
 * book block, and writes the plan header. Taps on three child views go through onClick to a single
 * PlanEventListener. A TeacherAuthStateView is created on the first showTeacherStateView call,
 * placed as the first child, and reused for later show and hide calls.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.listener.PlanEventListener;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.ui.widget.BookView;
import com.torbedor.k12.classgrade.ui.widget.HorizontalProgressView;
import com.torbedor.k12.classgrade.upload.ClassGradeUtils;

/**
 * <pre>
 *     desc   : 学生阅读计划视图（线上/线下计划）
 * </pre>
 */

public final class StuReadPlanView extends LinearLayout implements View.OnClickListener {
    /**
     * Container of the teacher note, hidden when teacherText is empty and in the completed state.
     */
    private View wishesNodeLayout;
    private TextView teacherWishesText;
    private TextView planDailyTimeText;
    private TextView otherStuReadText;
    private View onlineMissionView;
    private View offlineMissionView;

    private BookView bookView;
    private View bookLayout;
    private TextView bookNameText;
    private TextView bookAuthorText;

    private View todayTaskPreView;
    private HorizontalProgressView progressLine;

    private View readTimeTipView;
    private TextView todayTaskStateText;
    private TextView todayTaskTimeText;

    private TextView bookChapterNumText;

    private TextView offlineTodayReadText;

    private View planCompleteView;
    private View planInfoView;
    private TextView readDayText;
    private TextView readTimeText;
    private TextView readCountText;
    private TextView readCountPreText;

    /**
     * Receiver for the three tap events; while it is null, taps are ignored.
     */
    private PlanEventListener viewClickListener;
    /**
     * Null until showTeacherStateView first runs, and kept after a dismiss.
     */
    private TeacherAuthStateView teacherAuthStateView;

    /**
     * All four constructors end in initViews, so every child field is bound before any other
     * method can be called.
     */
    public StuReadPlanView(Context context) {
        super(context);
        initViews();
    }

    public StuReadPlanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StuReadPlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Available only on API 21 and above, matching the four-argument LinearLayout constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StuReadPlanView(Context context, AttributeSet attrs,
                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override

    final protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void initViews(){
        // Inflation must come first, because every findViewById below searches the children it
        // attaches to this view.
        inflate(getContext(), R.layout.stu_read_plane_view, this);
        // Because the layout is vertical, a child added at index 0, such as the teacher auth view,
        // appears at the top.
        setOrientation(LinearLayout.VERTICAL);

        wishesNodeLayout =  findViewById(R.id.stub_teacher_wishes_node_layout);
        teacherWishesText = (TextView) findViewById(R.id.tv_node);
        // Moves the note text to the end of its parent's child order so it draws over any sibling
        // that overlaps it.
        teacherWishesText.bringToFront();
        planDailyTimeText = (TextView) findViewById(R.id.tv_plan_daily_time);
        otherStuReadText = (TextView) findViewById(R.id.tv_other_stu_read);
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

        // Only these three views get this listener, and onClick tells them apart by reference.
        otherStuReadText.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        readTimeTipView.setOnClickListener(this);
    }

    /**
     * When info or taskDetail is missing, the info block becomes INVISIBLE, so it keeps its space,
     * and every other child keeps what it showed before.
     */
    @SuppressLint("DefaultLocale")
    public final void updateViewByData(ReadPlanDetail info) {
        if(info == null || info.taskDetail == null){
            planInfoView.setVisibility(View.INVISIBLE);
            return;
        }
        if(null != planInfoView)
            planInfoView.setVisibility(View.VISIBLE);


        // Offline plans take a separate routine, which also hides the online mission and progress
        // views.
        if (info.taskDetail.isOfflinePlan()) {
            this.updateOfflineData(info);
        } else {
            this.updateOnlineData(info);
        }

    }

    /**
     * Replaces any earlier listener; passing null silences all three taps.
     */
    public final void setOnViewClickListener(PlanEventListener listener) {
        this.viewClickListener = listener;
    }


    /**
     * Nothing happens when no listener is set, and any view other than the three registered ones
     * is ignored.
     */
    @Override
    public final void onClick(View view) {
        if (viewClickListener != null) {
            if (otherStuReadText == view)
                viewClickListener.onOtherStuReadTapped();
            else if (bookLayout == view)
                viewClickListener.onBookDetailTapped();
            else if (readTimeTipView == view)
                viewClickListener.onReadTimeTipTapped();
        }
    }


    /**
     * The first call builds the auth view, attaches closeListener and inserts the view above all
     * existing children. Later calls reuse that view and do not apply their closeListener. Tip
     * text and fail style are set again on every call before showSelf.
     */
    public final void showTeacherStateView(String tipContent, TeacherAuthStateView.OnTeacherAuthViewCloseTappedListener closeListener, boolean needAnim) {
        if (teacherAuthStateView == null) {
            teacherAuthStateView = new TeacherAuthStateView(getContext());
            teacherAuthStateView.setOnTeacherAuthViewCloseTappedListener(closeListener);
            addView(teacherAuthStateView, 0);
        }

        teacherAuthStateView.setTip(tipContent);
        teacherAuthStateView.setFailStyle();
        teacherAuthStateView.showSelf(needAnim);
    }

    /**
     * Does nothing before the first show. Dismissing leaves the auth view attached, so a later
     * show reuses it.
     */
    public final void hidTeacherStateView(boolean needAnim) {
        if (teacherAuthStateView != null)
        {
            teacherAuthStateView.dismissSelf(needAnim);
        }
    }

     /**
      * This method is public and can be called directly, so it repeats the null check; it returns
      * silently instead of hiding the info block.
      */
     @SuppressLint("DefaultLocale")
    public final void updateOnlineData(ReadPlanDetail info) {
        if (info == null || info.taskDetail == null) {
            return;
        }

        // The label depends on isGroup, but the link is shown only when both taskId and circleId
        // are non-empty. Otherwise INVISIBLE keeps the row's space.
        otherStuReadText.setText(
                info.isGroup() ? getResources().getString(
                        R.string.txt_mate_read_report_group)
                        : getResources().getString(
                        R.string.txt_mate_read_report_family));
        if (!TextUtils.isEmpty(info.taskDetail.taskId)
                && !TextUtils.isEmpty(info.circleId)) {
            otherStuReadText.setVisibility(View.VISIBLE);
        } else {
            otherStuReadText.setVisibility(View.INVISIBLE);
        }


        // The completed branch, the branch below and readCount all check personal for null.
        if (info.taskDetail.status == 2) {
            planCompleteView.setVisibility(View.VISIBLE);
            wishesNodeLayout.setVisibility(View.GONE);
            todayTaskPreView.setVisibility(View.GONE);
            progressLine.setVisibility(GONE);
            todayTaskStateText.setVisibility(GONE);
            todayTaskTimeText.setVisibility(GONE);
            readTimeTipView.setVisibility(GONE);
            if (info.taskDetail.personal != null) {
                // Example: daysTask 21 gives "21天", and the 10dp span covers only the last
                // character, index 2 to 3.
                SpannableString ss = new SpannableString(info.taskDetail.personal.daysTask + "天");
                ss.setSpan(new AbsoluteSizeSpan(ClassGradeUtils.dipToPixel(getContext(), 10)),
                        ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                readDayText.setText(ss);   //天数
                String readTimeStr = info.taskDetail.personal
                        .getStrFormatTotalTime();

                // 时长单位：含“秒”时占1个字，否则占2个字
                int unitlen = 1;
                // The unit suffix to shrink is one character when the text contains 秒 and two
                // otherwise. Example: a 6-character string without 秒 gets the span on indices 4 to
                // 6.
                if (readTimeStr.contains("秒")) {
                    unitlen = 1;
                } else {
                    unitlen = 2;
                }
                SpannableString spanReadTime = new SpannableString(readTimeStr);
                spanReadTime
                        .setSpan(
                                new AbsoluteSizeSpan(ClassGradeUtils.dipToPixel(getContext(),
                                        10)), spanReadTime.length() - unitlen,
                                spanReadTime.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                readTimeText.setText(spanReadTime);  //阅读时长
            }

            // A non-zero chapter count from chapterStr selects the word-count cell, and zero
            // selects the progress-percentage cell; the caption is switched to match.
            int totalChapters = ClassGradeUtils.getChapterIds(
                    info.taskDetail.chapterStr).size();

            // Missing personal data shows as 0 words or 0% rather than as a blank.
            final int readCount = info.taskDetail.personal == null ? 0
                    : info.taskDetail.personal.readWordCount;
            if (totalChapters > 0) {
                readCountPreText.setText(R.string.text_read_count);
                // Counts above 9999 go through formatWordCount, and smaller ones get a plain 字
                // suffix (8500 becomes "8500字"). Either way the last character is drawn at 10dp.
                if (readCount > 9999) {
                    String readWordStr = ClassGradeUtils
                            .formatWordCount(readCount);
                    SpannableString ssWord = new SpannableString(readWordStr);
                    ssWord.setSpan(
                            new AbsoluteSizeSpan(ClassGradeUtils.dipToPixel(getContext(),
                                    10)), ssWord.length() - 1, ssWord.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    readCountText.setText(ssWord);
                } else {
                    String readWordStr = readCount + "字";
                    SpannableString ssWord = new SpannableString(readWordStr);
                    ssWord.setSpan(
                            new AbsoluteSizeSpan(ClassGradeUtils.dipToPixel(getContext(),
                                    10)), ssWord.length() - 1, ssWord.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    readCountText.setText(ssWord);
                }
            } else {
                // progress is multiplied by 100 and rounded, so 0.456 becomes 46 and shows as
                // "46%".
                int readProgress = info.taskDetail.personal == null ? 0
                        : Math.round(info.taskDetail.personal.progress * 100.0f);
                readCountText.setText(String.format("%s%%", readProgress));
                readCountPreText.setText(R.string.text_read_progress);
            }

        } else {
            // This undoes the completed branch's hiding of today's task row, so a reused view can
            // switch between the two states.
            planCompleteView.setVisibility(View.GONE);
            todayTaskPreView.setVisibility(View.VISIBLE);
            progressLine.setVisibility(View.VISIBLE);
            todayTaskStateText.setVisibility(View.VISIBLE);
            todayTaskTimeText.setVisibility(View.VISIBLE);
            readTimeTipView.setVisibility(View.VISIBLE);

            String wishesContent = info.taskDetail.teacherText;
            if (TextUtils.isEmpty(wishesContent)) {
                wishesNodeLayout.setVisibility(View.GONE);
            } else {
                wishesNodeLayout.setVisibility(View.VISIBLE);
                teacherWishesText.setText(wishesContent);
            }

            // Without personal data, the progress bar and today-read text keep whatever they
            // showed before.
            if (info.taskDetail.personal != null) {
                progressLine.setProgress(info.taskDetail.personal.readProgress);
                todayTaskStateText.setText(String.format("已读%s", info.taskDetail.personal.getStrFormatTodayReadTime()));
            }
            // planDailyTime 30 shows as "/30分钟", and this text is written even when personal is
            // null.
            todayTaskTimeText.setText(String.format("/%d分钟", info.taskDetail.planDailyTime));
        }

        // The book block holds the cover, score badge, name and author, plus a chapter caption
        // that depends on byChapterOrBook.
        if (info.taskDetail.bookInfo != null) {
            bookChapterNumText.setVisibility(View.VISIBLE);

            ClassGradeUtils.setCover(bookView, info.taskDetail.bookInfo.pic);
            // An empty score string counts as no score. The badge is cleared with "" so a previous
            // book's score does not stay on screen.
            if (info.taskDetail.bookInfo.readingLevel != null && !TextUtils.isEmpty(info.taskDetail.bookInfo.readingLevel.score)) {
                bookView.bindReadingScore(info.taskDetail.bookInfo.readingLevel.getScoreText());
            } else {
                bookView.bindReadingScore("");
            }
            bookNameText.setText(info.taskDetail.bookInfo.name);
            bookAuthorText.setText(info.taskDetail.bookInfo.author);

            final int totalChapters = info.taskDetail.getChapterCount();
            // Only the value 2 counts as by-chapter; with 12 chapters the caption reads
            // "计划章节(12章)". Any other value shows the whole-book caption.
            final boolean isByChapter = info.taskDetail.byChapterOrBook == 2;
            bookChapterNumText.setVisibility(View.VISIBLE);
            if (isByChapter) {
                bookChapterNumText.setText(String.format("计划章节(%d章)",
                        totalChapters));
            } else {
                bookChapterNumText.setText("计划章节(整本)");
            }

            // A bookInfo with an empty name overrides what was just written: the caption is
            // hidden, the error text replaces the name and the author is cleared.
            if (TextUtils.isEmpty(info.taskDetail.bookInfo.name)) {
                bookChapterNumText.setVisibility(View.GONE);
                bookNameText.setText(getResources().getString(
                        R.string.book_resource_error));
                bookAuthorText.setText("");
            }

        } else {
            // When bookInfo is missing, the same fallback text is shown, and the cover and score
            // badge are left as they were.
            bookChapterNumText.setVisibility(GONE);
            bookNameText.setText(getResources().getString(
                    R.string.book_resource_error));
            bookAuthorText.setText("");
        }

        final int totalDays = info.taskDetail.totalDays;
        final int currentDay = info.taskDetail.currentDay;
        // Once currentPlanOverstatus returns true, the day counter is dropped. With totalDays 30
        // the header is "30天阅读计划"; otherwise currentDay 5 gives "30天阅读计划第5天".
        if (info.currentPlanOverstatus())
            planDailyTimeText.setText(String.format("%d天阅读计划", totalDays));
        else
            planDailyTimeText.setText(String.format("%d天阅读计划第%d天", totalDays, currentDay));

    }

    /**
     * Unlike the online routine, this method makes its first layout changes before the null check,
     * so they apply even when info is null.
     */
    public final void updateOfflineData(ReadPlanDetail info) {
        // Hides the completion summary's left cell and its divider and relabels the day caption.
        // updateOnlineData never restores these, so they stay changed if the same view later shows
        // an online plan.
        findViewById(R.id.plan_complete_left_layout).setVisibility(View.GONE);
        findViewById(R.id.plan_complete_left_divider).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_read_day_tip)).setText("累计打卡");
        // The online mission and the progress bar stay hidden for offline plans, including when
        // info is null.
        onlineMissionView.setVisibility(View.GONE);
        progressLine.setVisibility(View.GONE);

        if (info == null || info.taskDetail == null) {
            return;
        }
        // Visibility follows the same rule as online, but the link's label text is never set here.
        if (!TextUtils.isEmpty(info.taskDetail.taskId)
                && !TextUtils.isEmpty(info.circleId)) {
            otherStuReadText.setVisibility(View.VISIBLE);
        } else {
            otherStuReadText.setVisibility(View.INVISIBLE);
        }

        // Same completed summary as online, without the word or progress cell; personal is again
        // checked for null.
        if (info.taskDetail.status == 2) {
            planCompleteView.setVisibility(View.VISIBLE);
            wishesNodeLayout.setVisibility(View.GONE);
            todayTaskPreView.setVisibility(View.GONE);
            // In the completed state, the offline today row and the mission card are both hidden.
            offlineTodayReadText.setVisibility(View.GONE);
            offlineMissionView.setVisibility(View.GONE);

            if (info.taskDetail.personal != null) {
                SpannableString ss = new SpannableString(info.taskDetail.personal.daysTask + "天");
                ss.setSpan(new AbsoluteSizeSpan(ClassGradeUtils.dipToPixel(getContext(), 10)),
                        ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                readDayText.setText(ss);   //天数
                String readTimeStr = info.taskDetail.personal.getStrFormatTotalTime();

                // 时长单位：含“秒”时占1个字，否则占2个字
                int unitlen = 1;
                if (readTimeStr.contains("秒")) {
                    unitlen = 1;
                } else {
                    unitlen = 2;
                }
                // Same suffix rule as online: the last unitlen characters are drawn at 10dp.
                SpannableString spanReadTime = new SpannableString(readTimeStr);
                spanReadTime.setSpan(new AbsoluteSizeSpan(ClassGradeUtils.dipToPixel(getContext(), 10)),
                                spanReadTime.length() - unitlen,
                                spanReadTime.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                readTimeText.setText(spanReadTime);  //阅读时长
            }

        } else {
            planCompleteView.setVisibility(View.GONE);

            String wishesContent = info.taskDetail.teacherText;
            if (TextUtils.isEmpty(wishesContent)) {
                wishesNodeLayout.setVisibility(View.GONE);
            } else {
                wishesNodeLayout.setVisibility(View.VISIBLE);
                teacherWishesText.setText(wishesContent);
            }
            offlineMissionView.setVisibility(View.VISIBLE);
            // planDailyTime is inserted into the everyday_offline_task_right_label format string.
            offlineTodayReadText.setText(String.format(getResources().getString(R.string.everyday_offline_task_right_label), info.taskDetail.planDailyTime));
        }

        // The chapter caption is always hidden for offline plans, whether or not bookInfo is
        // present.
        bookChapterNumText.setVisibility(View.GONE);

        // Same book fallback as the online routine, without the chapter caption.
        if (info.taskDetail.bookInfo != null) {
            ClassGradeUtils.setCover(bookView, info.taskDetail.bookInfo.pic);
            if (info.taskDetail.bookInfo.readingLevel != null && !TextUtils.isEmpty(info.taskDetail.bookInfo.readingLevel.score)) {
                bookView.bindReadingScore(info.taskDetail.bookInfo.readingLevel.getScoreText());
            } else {
                bookView.bindReadingScore("");
            }
            bookNameText.setText(info.taskDetail.bookInfo.name);
            bookAuthorText.setText(info.taskDetail.bookInfo.author);

            if (TextUtils.isEmpty(info.taskDetail.bookInfo.name)) {
                bookNameText.setText(getResources().getString(R.string.book_resource_error));
                bookAuthorText.setText("");
            }
        } else {
            bookNameText.setText(getResources().getString(R.string.book_resource_error));
            bookAuthorText.setText("");
        }

        // The header text follows the same rule as in the online routine.
        final int totalDays = info.taskDetail.totalDays;
        final int currentDay = info.taskDetail.currentDay;
        if (info.currentPlanOverstatus())
            planDailyTimeText.setText(String.format("%d天阅读计划", totalDays));
        else
            planDailyTimeText.setText(String.format("%d天阅读计划第%d天", totalDays, currentDay));

    }



}
