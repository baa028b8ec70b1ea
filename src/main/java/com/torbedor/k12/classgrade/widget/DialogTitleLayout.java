/*
 * Title bar for dialogs, built in code: a close icon pinned to the right edge and a centered title
 * text. Both views are created in the constructors, so callers fill in the title through
 * getTitleTextView and set the close action through setCloseClickListener.
 */
package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

public class DialogTitleLayout extends RelativeLayout {
	public DialogTitleLayout(Context context) {
		super(context);
		init(context);
	}

	public DialogTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// close
		mIvClose = new ImageView(context);
		mIvClose.setImageResource(R.drawable.dialog_title_close);
		mIvClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// The icon is dipToPixel2(28) wide and as tall as the bar, with a right margin of
		// dipToPixel2(10).
		LayoutParams rl = new LayoutParams(Util.dipToPixel2(context, 28), LayoutParams.MATCH_PARENT);
		rl.addRule(ALIGN_PARENT_RIGHT);
		rl.rightMargin = Util.dipToPixel2(context, 10);
		addView(mIvClose, rl);

		// title
		mTvTitle = new TextView(context);
		mTvTitle.setTextSize(16);
		mTvTitle.setGravity(Gravity.CENTER);
		mTvTitle.setTextColor(getResources().getColor(R.color.color_common_text_primary));

		LayoutParams rl1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered across the full width of the bar and not kept clear of the close icon.
		rl1.addRule(CENTER_IN_PARENT);
		addView(mTvTitle, rl1);
	}

	/**
	 * The listener is attached only to the close icon, not to the whole bar.
	 */
	public void setCloseClickListener(OnClickListener mIBottomClickListener) {
		this.mIvClose.setOnClickListener(mIBottomClickListener);
	}

	public TextView getTitleTextView() {
		return mTvTitle;
	}

	public ImageView getCloseImageView() {
		return mIvClose;
	}

	private TextView mTvTitle;
	private ImageView mIvClose;
}
