/*
 * Home card for a student whose class has no current plan: the top area is bound from the
 * ClassBean. Tapping anywhere on the card reports action code 3, with the inherited mClassBean, to
 * the inherited mListener if one is set.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

/**
 * 卡片-学生-无任务
 */
public class CardViewStuNoPlan extends ClassHomeCardView implements View.OnClickListener {

    private CardViewTopLayout mTopLayout;

    public CardViewStuNoPlan(Context context) {
        super(context);
    }

    public CardViewStuNoPlan(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewStuNoPlan(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewStuNoPlan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_card_item_stu_no_plan, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
    }

    @Override
    public void bindData(ClassBean classBean) {
        mTopLayout.bindStuNoPlanView(classBean);
        // The whole card is the click target; no other children get a listener here.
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
