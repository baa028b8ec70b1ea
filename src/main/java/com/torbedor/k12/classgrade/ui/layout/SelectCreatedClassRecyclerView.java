/*
 * RecyclerView that configures itself in every constructor. It uses a three-column
 * GridLayoutManager and adds 10dp of left and right padding, with no top or bottom padding, and
 * leaves the adapter to the caller.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.torbedor.k12.classgrade.util.Util;

/**
 * 选中的班级列表
 */
public class SelectCreatedClassRecyclerView extends RecyclerView {

    private LayoutManager mLayoutManager;
    private int mPadding;

    public SelectCreatedClassRecyclerView(Context context) {
        super(context);
        init();
    }

    public SelectCreatedClassRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectCreatedClassRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The layout manager is fixed here, so a caller that sets another one replaces this
     * three-column grid.
     */
    private void init() {
        mPadding = Util.dipToPixel(getContext(), 10);
        setPadding(mPadding, 0, mPadding, 0);
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(mLayoutManager);
    }
}
