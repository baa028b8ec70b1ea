/*
 * Teacher's home card for a class in the student-invitation state. init inflates a layout that
 * holds only the shared top section, and bindData fills that section through CardViewTopLayout and
 * passes it the card's click listener. A click on the card body is reported with code 16 and the
 * bean stored by setData.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

public class CardViewTeacherInvitStu extends ClassHomeCardView implements View.OnClickListener {
    private CardViewTopLayout mTopLayout;

    public CardViewTeacherInvitStu(Context context) {
        super(context);
    }

    public CardViewTeacherInvitStu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewTeacherInvitStu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewTeacherInvitStu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_card_item_teach_invit_stu, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
    }

    @Override
    public void bindData(ClassBean classBean) {
        mTopLayout.bindTeachInvistStu(classBean);
        mTopLayout.setOnClassHomeViewClicklistener(mListener);
        // This is registered on each bind. The top section receives the listener value current at
        // this moment, so set the listener before calling setData.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            if (mListener != null) {
                mListener.onHomeCardClick(v, 16, mClassBean);
            }
        }
    }
}
