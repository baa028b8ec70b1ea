/*
 * Teacher's home card for a class without a reading plan. The shared top section is filled through
 * CardViewTopLayout, and the card offers a publish button and the card body as click targets. Both
 * go to the same onClick, which tells them apart by view and passes the listener a different code
 * along with the bean stored by setData.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

public class CardViewTeacherNoPlan extends ClassHomeCardView implements View.OnClickListener {
    private CardViewTopLayout mTopLayout;

    private TextView          mBtnPublish;

    public CardViewTeacherNoPlan(Context context) {
        super(context);
    }

    public CardViewTeacherNoPlan(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewTeacherNoPlan(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewTeacherNoPlan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_card_item_teach_no_plan, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
        mBtnPublish = (TextView) findViewById(R.id.view_card_btn_plan_publish);
    }

    @Override
    public void bindData(ClassBean classBean) {
        mTopLayout.bindTeachNoPlan(classBean);
        // The top section keeps this listener reference, so a listener set on the card after
        // binding reaches it only on the next bind.
        mTopLayout.setOnClassHomeViewClicklistener(mListener);
        mBtnPublish.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The publish button is checked first and reports 12; only a click whose view is the card
        // itself reports 16.
        if (v == mBtnPublish) {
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
