/*
 * A row built in code: a left label, a single-line right value that ends in an ellipsis, an arrow
 * icon at the right edge, and a 1 px divider along the bottom. The value text and the optional
 * status icon are placed RIGHT_OF the label by its id. After construction, callers adjust the row:
 * goneImageArrow hides the arrow, addStatusView inserts an icon after the label, and
 * setDivideVisibility shows or hides the divider.
 */
package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

public class PlanItemLayout extends RelativeLayout {
	public PlanItemLayout(Context context) {
		super(context);
		init(context);
	}

	public PlanItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// left
		mTvLeft = new TextView(context);
		// The id is what the RIGHT_OF rules refer to. Every row uses the same id, and each
		// RelativeLayout resolves it only among its own children.
		mTvLeft.setId(R.id.id_plan_item_left);
		mTvLeft.setTextSize(14);
		mTvLeft.setGravity(Gravity.CENTER);
		mTvLeft.setTextColor(getResources().getColor(R.color.color_common_text_primary));

		LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rl.addRule(ALIGN_PARENT_LEFT);
		addView(mTvLeft, rl);

		// arrow
		mIvArrow = new ImageView(context);
		mIvArrow.setImageResource(R.drawable.plan_icon_arrow);
		mIvArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		LayoutParams rl1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rl1.addRule(ALIGN_PARENT_RIGHT);
		addView(mIvArrow, rl1);

		// right
		mTvRight = new TextView(context);
		mTvRight.setTextSize(14);
		mTvRight.setSingleLine();
		mTvRight.setEllipsize(TextUtils.TruncateAt.END);
		mTvRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mTvRight.setTextColor(context.getResources().getColor(R.color.color_common_text_tertiary));

		// Spans from the label to the right edge, so it runs under the arrow. The right margin of
		// dipToPixel(36 / 2) leaves room at the edge where the arrow sits, and the left margin of
		// dipToPixel(36) separates it from the label.
		LayoutParams rl2 = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rl2.leftMargin = Util.dipToPixel(context, 36);
		rl2.rightMargin = Util.dipToPixel(context, 36 / 2);
		rl2.addRule(RIGHT_OF, mTvLeft.getId());
		addView(mTvRight, rl2);

		// divide view
		mDivideView = new View(context);
		mDivideView.setBackgroundColor(0xffd8d8d8);
		// Added last, so it draws on top of the other children along the bottom edge.
		LayoutParams rl3 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		rl3.addRule(ALIGN_PARENT_BOTTOM);
		addView(mDivideView, rl3);

	}

	public void setBottomClickListener(OnClickListener mIBottomClickListener) {
		// Both texts share the listener, so a tap on the label or on the value fires it; the arrow
		// and divider get no listener.
		this.mTvLeft.setOnClickListener(mIBottomClickListener);
		this.mTvRight.setOnClickListener(mIBottomClickListener);
	}

	public TextView getLeftTextView() {
		return mTvLeft;
	}

	public TextView getRightTextView() {
		return mTvRight;
	}

	public void goneImageArrow() {
		// The cast holds because init added the view with RelativeLayout params. The margin is
		// changed in place, and the GONE visibility change below triggers the new layout that
		// applies it.
		LayoutParams rl3 = (LayoutParams) mTvRight.getLayoutParams();
		rl3.rightMargin = 0;
		mIvArrow.setVisibility(View.GONE);
	}

	public void addStatusView() {
		// Each call adds another icon and replaces mIvStatus; getStatusImageView returns null
		// until this runs.
		mIvStatus = new ImageView(getContext());
		mIvStatus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Sits right after the label, inside the gap left by the value text's larger left margin.
		rl.addRule(RIGHT_OF, mTvLeft.getId());
		rl.leftMargin = Util.dipToPixel2(getContext(), 5);
		addView(mIvStatus, rl);
	}

	public ImageView getStatusImageView() {
		return mIvStatus;
	}

	public void setDivideVisibility(int visibility) {
		mDivideView.setVisibility(visibility);
	}

	private View mDivideView;
	private TextView mTvLeft;
	private TextView mTvRight;
	private ImageView mIvArrow;
	private ImageView mIvStatus;
}
