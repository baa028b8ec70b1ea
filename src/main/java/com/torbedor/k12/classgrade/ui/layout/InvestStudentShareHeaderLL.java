/*
 * LinearLayout whose height is forced to 738/510 of its measured width; the height spec from the
 * parent is ignored.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * <pre>
 *      desc   : 高度 = LinearLayout宽度 * （738 / 510）
 * </pre>
 */
public class InvestStudentShareHeaderLL extends LinearLayout {

	public InvestStudentShareHeaderLL(Context context) {
		super(context);
	}

	public InvestStudentShareHeaderLL(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public InvestStudentShareHeaderLL(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public InvestStudentShareHeaderLL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size given by the width spec. An UNSPECIFIED width yields 0, and so height 0.
		int widthSize = getDefaultSize(0, widthMeasureSpec);
		// Integer math truncates. Width 510 gives 738; width 1080 gives 797040 / 510 = 1562.
		int height = widthSize * 738 / 510;
		// An EXACTLY spec makes the LinearLayout measure itself and its children at this height.
		int heightMeasureSpecTemp = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpecTemp);

	}

}
