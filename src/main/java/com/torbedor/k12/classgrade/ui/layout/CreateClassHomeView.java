/*
 * Fills itself on construction by inflating one fixed layout resource as its children, whichever
 * constructor is used.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.k12.classgrade.R;

/**
 * <pre>
 *      desc   : 创建班级fragment视图
 * </pre>
 */
public final class CreateClassHomeView extends RelativeLayout {

    public CreateClassHomeView(Context context) {
        super(context);
        initView();
    }

    public CreateClassHomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreateClassHomeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Four-argument constructor, marked for Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CreateClassHomeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Passing `this` as root attaches the inflated views directly under this RelativeLayout.
        View.inflate(getContext(), R.layout.stub_fragment_class_home_teacher_create_class, this);
    }

}
