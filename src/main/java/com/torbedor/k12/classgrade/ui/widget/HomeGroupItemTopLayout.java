/*
 * Sets a SizedView's size and prepares top-rounded corner radii when constructed, but sets no
 * background then. The colored rounded background appears only once setHomeBackGround is called.
 * Later calls recolor that same drawable in place instead of building a new one.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

/**
 * 首页GroupItem顶部颜色View,
 * 由于需要用圆角Shape做背景,做此处理
 */
public class HomeGroupItemTopLayout extends SizedView
{
	private int cornerRadius;
	private float[] cornerRadii;

	public HomeGroupItemTopLayout(Context context)
	{
		super(context);
		setupBackground();
	}

	public HomeGroupItemTopLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupBackground();
	}

	public HomeGroupItemTopLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setupBackground();
	}

	private void setupBackground()
	{
		setWH(150,135);
		cornerRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.home_group_item_corner);
		// Mirrors the bottom layout's array: the radius goes on the first four values and zero on
		// the rest, so only the top corners round.
		cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f};
	}


	public void setHomeBackGround(int color)
	{
		// This is also true for a GradientDrawable set through XML attributes. That drawable is
		// then recolored with its own corners, not with cornerRadii.
		if ((getBackground()!=null)&&(getBackground() instanceof GradientDrawable))
		{
			((GradientDrawable) getBackground()).setColor(color);
			invalidate();
		}
		else
		{
			// This path runs on the first call, or when the background is not a GradientDrawable.
			setBackgroundDrawable(CommonUtils.getShapeDrawable(color, 0, 0, cornerRadii));
		}
	}
}
