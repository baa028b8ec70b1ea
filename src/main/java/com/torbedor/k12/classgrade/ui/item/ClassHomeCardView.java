/*
 * Abstract base for the class home cards, built as a vertical LinearLayout. Every constructor sets
 * the orientation and then calls the subclass's init, which inflates the card layout and caches
 * views. setData then stores the bean in mClassBean and calls bindData, and subclasses report
 * clicks through mListener with that stored bean. onMeasure keeps the pivot at the card's centre.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.ui.widget.ClassHomeViewPager;

public abstract class ClassHomeCardView extends LinearLayout {
    protected ClassBean                           mClassBean;

    protected ClassHomeViewPager.OnClassHomeCardClicklistener mListener;

    /**
     * init runs inside the super constructor, before the subclass's own field initializers. A
     * subclass field given an initializer would overwrite whatever init assigned to it.
     */
    public ClassHomeCardView(Context context) {
        super(context);
        initThis();
        init();
    }

    public ClassHomeCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThis();
        init();
    }

    public ClassHomeCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis();
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassHomeCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initThis();
        init();
    }

    /**
     * Returns an empty vertical card whose init and bindData do nothing.
     */
    public static ClassHomeCardView getDefaultView(Context context) {

        return new ClassHomeCardView(context) {

            @Override
            protected void init() {

            }

            @Override
            public void bindData(ClassBean classBean) {

            }
        };
    }

    public void setOnHomeCardClickListener(ClassHomeViewPager.OnClassHomeCardClicklistener listener) {
        mListener = listener;
    }

    /**
     * The bean is stored before binding so that click handlers reading mClassBean see this bean.
     */
    public void setData(ClassBean classBean) {
        mClassBean = classBean;
        bindData(classBean);
    }

    private void initThis() {
        setOrientation(VERTICAL);
    }

    protected abstract void init();

    /**
     * 重置所有变动都项
     */
    public abstract void bindData(ClassBean classBean);

    protected ClassHomeCardView hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
        return this;
    }

    protected ClassHomeCardView show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps scale and rotation transforms centred on the card after every measure; on odd
        // sizes, integer division drops half a pixel.
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() / 2);
    }

}
