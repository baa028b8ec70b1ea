/*
 * Builds the teacher's home card for a class with a running reading plan. init inflates the layout
 * and caches its views. bindData fills the shared top section through CardViewTopLayout, then
 * writes the daily reading time and the plan-day line from the class's task detail. The click
 * listener must be set on the card before binding, because bindData hands the current mListener to
 * the top section. A click on the card body is reported through that listener with code 16.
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
import com.torbedor.k12.classgrade.util.Util;

public class CardViewTeacherInPlanning extends ClassHomeCardView implements View.OnClickListener {
    private CardViewTopLayout mTopLayout;

    private TextView          mRecommendTime;
    private TextView          mPlanDay;
    private TextView          mOfflineRecommendTimePre;

    public CardViewTeacherInPlanning(Context context) {
        super(context);
    }

    public CardViewTeacherInPlanning(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewTeacherInPlanning(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewTeacherInPlanning(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_card_item_teach_in_planning, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
        mRecommendTime = (TextView) findViewById(R.id.view_card_read_time_class);
        mOfflineRecommendTimePre = (TextView) findViewById(R.id.view_card_read_time_class_offline);
        mPlanDay = (TextView) findViewById(R.id.view_card_tip_planning_date);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void bindData(ClassBean classBean) {
        mTopLayout.bindTeachCurrentPlan(classBean);
        mTopLayout.setOnClassHomeViewClicklistener(mListener);

        if (classBean.taskDetail != null) {
            // Offline plans show the minutes alone and make the separate prefix label visible;
            // other plans put the reading word into the minutes text and hide the prefix view.
            if (classBean.taskDetail.isOfflinePlan()) {
                mRecommendTime.setText(String.format("%d分钟", classBean.taskDetail.planDailyTime));
                mOfflineRecommendTimePre.setText("纸书阅读");
                mOfflineRecommendTimePre.setVisibility(View.VISIBLE);
            } else {
                mRecommendTime.setText(String.format("阅读%d分钟", classBean.taskDetail.planDailyTime));
                mOfflineRecommendTimePre.setVisibility(View.GONE);
            }

            // Both spans cover only the current-day digits, which sit just before the final
            // character. Example: totalDays 30 and currentDay 5 give "30天阅读计划的第5天", which is 11
            // chars long, so start is 11-1-1=9 and end is 10, marking the "5". Using the digit
            // count of currentDay keeps the range right for multi-digit days.
            String text = String.format("%d天阅读计划的第%d天", classBean.taskDetail.totalDays, classBean.taskDetail.currentDay);
            SpannableString spannableString = new SpannableString(text);
            // 设置颜色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                    text.length() - 1 - String.valueOf(classBean.taskDetail.currentDay).length(), text.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 设置字体大小
            spannableString.setSpan(
                    new AbsoluteSizeSpan(Util.dipToPixel(getContext(), 18)),
                    text.length() - 1 - String.valueOf(classBean.taskDetail.currentDay).length(), text.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mPlanDay.setText(spannableString);
        }

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This reports mClassBean, which setData stores before calling bindData; calling bindData
        // directly leaves mClassBean at its previous value.
        if (v == this) {
            if (mListener != null) {
                mListener.onHomeCardClick(v, 16, mClassBean);
            }

        }
    }
}
