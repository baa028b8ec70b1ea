/*
 * Home card that sums up a student's past reading plan. bindData binds the top area, then builds
 * from taskDetail the plan's date range, the days completed, the total reading time, and either a
 * word count or a progress percentage. The unit at the end of each figure is drawn at 10dp with
 * AbsoluteSizeSpan. Offline plans relabel the days figure and hide the left column. Tapping the
 * card reports action code 3 to the inherited listener.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/**
 * 卡片-学生-历史阅读计划
 *
 */
public class CardViewStuTaskHistroy extends ClassHomeCardView implements View.OnClickListener {

    private CardViewTopLayout mTopLayout;
    private TextView mPlanDate;
    private TextView mPlanDays;
    private TextView mPlanDaysTip;
    private TextView mPlanDuration;
    private TextView mReadWordCount;
    private TextView mReadWordCountPre;
    private View mLeftLayout;
    private View mLeftDivider;

    public CardViewStuTaskHistroy(Context context) {
        super(context);
    }

    public CardViewStuTaskHistroy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewStuTaskHistroy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewStuTaskHistroy(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_card_item_stu_task_histroy, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
        mPlanDate = (TextView) findViewById(R.id.view_card_mission_date);
        mPlanDays = (TextView) findViewById(R.id.view_card_mission_days);
        mPlanDuration = (TextView) findViewById(R.id.view_card_mission_duration);
        mReadWordCount = (TextView) findViewById(R.id.view_card_mission_read_count);
        mReadWordCountPre = (TextView) findViewById(R.id.view_card_mission_read_count_pre);
        mPlanDaysTip = (TextView) findViewById(R.id.view_card_mission_days_tip);
        mLeftLayout = findViewById(R.id.view_card_mission_left_layout);
        mLeftDivider = findViewById(R.id.view_card_mission_left_divider);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindData(ClassBean classBean) {
        mTopLayout.bindStuPlanHistroy(classBean);
        mTopLayout.setOnClassHomeViewClicklistener(mListener);
        if (classBean.taskDetail != null) {
            // "M.dd" gives the month without padding and a two-digit day, in the device's default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("M.dd");
            String startTime = sdf.format(new Date(classBean.taskDetail.startTime));
            // The end date is the start plus totalDays − 1 whole days in milliseconds. The 24L
            // keeps the product in long arithmetic so it cannot overflow int. For example, a 7-day
            // plan ends 6 days after its start date.
            String endTime = sdf.format(new Date(classBean.taskDetail.startTime + (classBean.taskDetail.totalDays - 1) * 24L * 60 * 60 * 1000));
            String dateStr = startTime + "-" + endTime;
            String planDate = String.format("%d天阅读计划：", classBean.taskDetail.totalDays) + dateStr;
            mPlanDate.setText(planDate);
            if (classBean.taskDetail.isOfflinePlan()) {
                // Offline plans label the days figure "累计打卡" and hide the left column with its
                // divider; online plans use "完成任务" and show them.
                mPlanDaysTip.setText("累计打卡");
                mLeftLayout.setVisibility(View.GONE);
                mLeftDivider.setVisibility(GONE);
            } else {
                mPlanDaysTip.setText("完成任务");
                mLeftLayout.setVisibility(View.VISIBLE);
                mLeftDivider.setVisibility(VISIBLE);
            }
            if (classBean.taskDetail.personal != null) {
                // Appends "天" and shrinks only that last character, so 12 becomes "12天" with "天"
                // at 10dp.
                SpannableString spanString = new SpannableString(classBean.taskDetail.personal.daysTask + "天");
                spanString.setSpan(new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10)), spanString.length() - 1, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mPlanDays.setText(spanString);
                String formatTotalTime = classBean.taskDetail.personal.getStrFormatTotalTime();
                // Shrinks the last two characters by default, or only the last one when the string
                // contains "秒". This depends on the format that getStrFormatTotalTime returns.
                int index = 2;
                if (formatTotalTime.contains("秒")) {
                    index = 1;
                }
                SpannableString spanString2 = new SpannableString(formatTotalTime);
                spanString2.setSpan(new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10)), spanString2.length() - index, spanString2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mPlanDuration.setText(spanString2);

                // A non-empty set of chapter ids parsed from chapterStr selects the word-count
                // display; otherwise reading progress is shown as a percentage.
                Set<Integer> ids = Util.getChapterIds(classBean.taskDetail.chapterStr);
                if (ids.size() > 0) {
                    mReadWordCountPre.setText(R.string.text_read_count);
                    int readWordCount = classBean.taskDetail.personal == null ? 0 : classBean.taskDetail.personal.readWordCount;
                    // Above 9999, the count is formatted by Util.formatWordCount and its last
                    // character is shrunk. Otherwise "字" is appended and shrunk, so 850 becomes
                    // "850字".
                    if (readWordCount > 9999) {
                        SpannableString spanString1 = new SpannableString(Util.formatWordCount(readWordCount));
                        spanString1.setSpan(new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10)), spanString1.length() - 1, spanString1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mReadWordCount.setText(spanString1);
                    } else {
                        SpannableString spanString1 = new SpannableString(readWordCount + "字");
                        spanString1.setSpan(new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 10)), spanString1.length() - 1, spanString1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mReadWordCount.setText(spanString1);
                    }
                } else {
                    // progress is treated as a fraction: 0.456 rounds to 46 and shows "46%".
                    mReadWordCount.setText(String.format("%s%%", Math.round(classBean.taskDetail.personal.progress * 100)));
                    mReadWordCountPre.setText(R.string.text_read_progress);
                }
            }
        }
        // Registered on every bind, even when taskDetail is null.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            if (mListener != null) {
                mListener.onHomeCardClick(v, 3, mClassBean);
            }
        }
    }

}
