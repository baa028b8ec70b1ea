/*
 * Gives a LinearLayout a white, rounded-shape background when it is constructed. The radius comes
 * from the home_group_item_corner dimension and is applied only to the last four of the eight
 * corner values, the reverse of the top layout's array.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

/**
 * 首页GroupItem底部view,
 * 由于需要用圆角Shape做背景,做此处理
 */
public class HomeGroupItemBottomLayout extends LinearLayout
{
	private int cornerRadius;
	private float[] cornerRadii;

	public HomeGroupItemBottomLayout(Context context)
	{
		super(context);
		setupBackground();
	}

	public HomeGroupItemBottomLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupBackground();
	}

	public HomeGroupItemBottomLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setupBackground();
	}

	private void setupBackground()
	{
		cornerRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.home_group_item_corner);
		// The eight values are x/y pairs. In GradientDrawable's corner order (top-left, top-right,
		// bottom-right, bottom-left), the zeros leave the top square and the radius rounds the
		// bottom.
		cornerRadii = new float[]{0f,0f,0f,0f,cornerRadius,cornerRadius,cornerRadius,cornerRadius};
		setBackgroundDrawable(CommonUtils.getShapeDrawable(Color.WHITE,0,0,cornerRadii));
	}
}
