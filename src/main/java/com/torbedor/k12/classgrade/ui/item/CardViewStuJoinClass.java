/*
 * Home card for a student who has no class: it fills the shared top area in its no-class state and
 * offers a join-class button. Clicks go to the inherited mListener with an action code, 2 for the
 * join button or 3 for the card, together with the inherited mClassBean.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

/**
 * 卡片-学生-无班级
 */
public class CardViewStuJoinClass extends ClassHomeCardView implements View.OnClickListener {

    private CardViewTopLayout mTopLayout;
    private TextView mBtnJoinClass;

    public CardViewStuJoinClass(Context context) {
        super(context);
    }

    public CardViewStuJoinClass(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewStuJoinClass(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewStuJoinClass(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        // Inflates into this view, so the children found below belong to the card itself.
        inflate(getContext(), R.layout.view_card_item_stu_join_class, this);
        mTopLayout = (CardViewTopLayout) findViewById(R.id.card_view_top_layout);
        mBtnJoinClass = (TextView) findViewById(R.id.view_card_btn_join_class);
    }

    @Override
    public void bindData(ClassBean classBean) {
        // classBean is not read here, so the card shows the same content for any data.
        mTopLayout.bindStuJoinClassView();
        mBtnJoinClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnJoinClass) {
            // Does nothing when no listener is set.
            if (mListener != null) {
                mListener.onHomeCardClick(v, 2, mClassBean);
            }
        } else if (v == this) {
            if (mListener != null) {
                mListener.onHomeCardClick(v, 3, mClassBean);
            }
        }
    }
}
