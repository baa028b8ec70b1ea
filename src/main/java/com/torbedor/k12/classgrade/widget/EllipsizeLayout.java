/*
 * Lays out children in a row like LinearLayout, but when the row has an exact width and holds one
 * ellipsizing TextView, it shrinks that TextView's maximum width so the row fits. Before the
 * normal measure pass it measures each visible child, sums widths plus horizontal margins, and
 * caps the TextView by the overflow. The cap is skipped when a second ellipsizing TextView or any
 * weighted child appears, or when the sum is zero.
 */
package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 水平布局，宽度不足时限制可省略的TextView的最大宽度
 */
public class EllipsizeLayout extends LinearLayout {
    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == HORIZONTAL) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                TextView ellipsizeView = null;
                boolean determine = false;
                int childCount = getChildCount();
                int extraSpace = 0;
                // The loop stops as soon as determine becomes true, so later children are not
                // measured here.
                for (int i = 0; i < childCount && !determine; i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE)
                        continue;

                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        if (textView.getEllipsize() != null) {
                            if (ellipsizeView == null) {
                                ellipsizeView = textView;
                                //设置为无限大
                                textView.setMaxWidth(Integer.MAX_VALUE);
                            } else {
                                determine = true;
                            }
                        }
                    }
                    //计算总宽度
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    boolean isAverage = params.weight > 0;
                    determine = determine || isAverage;
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    extraSpace += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                }
                //无省略号或者都不需要省略号 则不需要重新measure
                determine = determine || ellipsizeView == null || extraSpace == 0;
                int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                if (!determine && extraSpace > width) {
                    // With available width 300, summed width 380 and an ellipsizing view 200 wide,
                    // the cap is 200 - 80 = 120; a negative result becomes 0.
                    int realSpace = ellipsizeView.getMeasuredWidth() - (extraSpace - width);
                    ellipsizeView.setMaxWidth(realSpace >= 0 ? realSpace : 0);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
