/*
 * Home card for a student's current reading plan. bindData binds the top area and then, when
 * taskDetail exists, switches between two layouts. The offline layout shows only the planned daily
 * minutes; the online layout shows a progress bar, today's read time and the daily target. Both
 * end with a "day X of an N-day plan" line whose day number is drawn larger and in the accent
 * color. Tapping the card reports action code 3 to the inherited listener.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.ui.widget.HorizontalProgressView;
import com.torbedor.k12.classgrade.util.Util;

/**
 * 卡片-学生-当前阅读计划
 *
 */
public class CardViewStuTaskCurrent extends ClassHomeCardView implements View.OnClickListener {

    private CardViewTopLayout mTopLayout;
    private TextView mPlanDay;
    private TextView mTodayRead;
    private TextView mPlanTime;
    private HorizontalProgressView mReadProgressBar;

    private TextView mOfflineReadTime;
    private TextView mOfflineReadTip;
    private View mOfflineDivider;

    public CardViewStuTaskCurrent(Context context) {
        super(context);
    }

    public CardViewStuTaskCurrent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewStuTaskCurrent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewStuTaskCurrent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_card_item_stu_task_current, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
        mPlanDay = (TextView) findViewById(R.id.view_card_tip_plan_date);
        mTodayRead = (TextView) findViewById(R.id.today_plan_read);
        mPlanTime = (TextView) findViewById(R.id.today_plan_need_time);
        mReadProgressBar = (HorizontalProgressView) findViewById(R.id.read_plan_progressbar);

        mOfflineDivider = findViewById(R.id.center_offline_divider);
        mOfflineReadTime = (TextView) findViewById(R.id.view_card_read_time_offline);
        mOfflineReadTip = (TextView) findViewById(R.id.view_card_read_time_class_offline);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindData(ClassBean classBean) {
        mTopLayout.bindStuPlanCurrent(classBean);
        // The top area receives the current mListener so that its own clicks reach the same
        // handler.
        mTopLayout.setOnClassHomeViewClicklistener(mListener);
        if (classBean.taskDetail != null) {
            // Offline plans hide the progress bar with INVISIBLE, so it keeps its space, while the
            // today's-read and target texts are set to GONE.
            if (classBean.taskDetail.isOfflinePlan()) {
                mOfflineDivider.setVisibility(View.VISIBLE);
                mOfflineReadTime.setVisibility(View.VISIBLE);
                mOfflineReadTip.setVisibility(View.VISIBLE);
                mReadProgressBar.setVisibility(View.INVISIBLE);
                mPlanTime.setVisibility(View.GONE);
                mTodayRead.setVisibility(View.GONE);
                // %d requires planDailyTime to be an integer type. For example, 30 shows "30分钟"
                // (minutes).
                mOfflineReadTime.setText(String.format("%d分钟", classBean.taskDetail.planDailyTime));
            } else {
                mOfflineDivider.setVisibility(View.GONE);
                mOfflineReadTime.setVisibility(View.GONE);
                mOfflineReadTip.setVisibility(View.GONE);
                mReadProgressBar.setVisibility(View.VISIBLE);
                mPlanTime.setVisibility(View.VISIBLE);
                mTodayRead.setVisibility(View.VISIBLE);
                // Formatted as "/N分钟" so it reads after today's read time, for example "/30分钟".
                mPlanTime.setText(String.format("/%s分钟", classBean.taskDetail.planDailyTime));
                // Without personal data, the progress bar and the today's-read text keep whatever
                // they held before.
                if (classBean.taskDetail.personal != null) {
                    mReadProgressBar.setProgress(classBean.taskDetail.personal.readProgress);
                    mTodayRead.setText(String.format("已读%s", classBean.taskDetail.personal.getStrFormatTodayReadTime()));
                }
            }
            String planDays = String.format("%d天阅读计划的第%d天", classBean.taskDetail.totalDays, classBean.taskDetail.currentDay);
            SpannableString spanString = new SpannableString(planDays);
            // The span covers only the current-day digits and stops before the final "天". For
            // example, totalDays 21 and currentDay 5 give an 11-character string, so the span is
            // [9, 10), which is the "5".
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), planDays.length() - 1 - String.valueOf(classBean.taskDetail.currentDay).length(), planDays.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 18)), planDays.length() - 1 - String.valueOf(classBean.taskDetail.currentDay).length(), planDays.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mPlanDay.setText(spanString);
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
