/*
 * Teacher's home card for a class whose plans are past. bindData fills the shared top section
 * through CardViewTopLayout and wires three click targets to one onClick: a history tip, a publish
 * button and the card body. onClick tells them apart by identity and reports codes 14, 12 and 16
 * respectively, each with the bean stored by setData. It does nothing while no listener is set.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

public class CardViewTeacherPlanHistroy extends ClassHomeCardView implements View.OnClickListener {
    private CardViewTopLayout mTopLayout;

    private TextView          mBtnPublish;

    private TextView          mTipHistroy;

    public CardViewTeacherPlanHistroy(Context context) {
        super(context);
    }

    public CardViewTeacherPlanHistroy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewTeacherPlanHistroy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewTeacherPlanHistroy(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_card_item_teach_plan_histroy, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
        mTipHistroy = (TextView) findViewById(R.id.view_card_btn_see_histroy_plan);
        mBtnPublish = (TextView) findViewById(R.id.view_card_btn_plan_publish);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void bindData(ClassBean classBean) {
        mTopLayout.bindTeachPlanHistroy(classBean);
        mTopLayout.setOnClassHomeViewClicklistener(mListener);
        // All three targets share this same listener instance, so onClick has to compare against
        // the exact view fields.
        mTipHistroy.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The comparisons are by reference, so a click from any other child view falls through
        // every branch and is ignored.
        if (mTipHistroy == v) {
            if (mListener != null) {
                mListener.onHomeCardClick(v, 14, mClassBean);
            }

        } else if (mBtnPublish == v) {
            if (mListener != null) {
                mListener.onHomeCardClick(v, 12, mClassBean);
            }

        } else if (v == this) {
            if (mListener != null) {
                mListener.onHomeCardClick(v, 16, mClassBean);
            }
        }
    }
}
