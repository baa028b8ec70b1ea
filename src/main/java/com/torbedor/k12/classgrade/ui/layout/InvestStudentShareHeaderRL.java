/*
 * Forces its height from its width at a fixed 738:510 ratio, ignoring whatever height the parent
 * requests.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 固定高宽的调查问卷分享头部view
 */
public class InvestStudentShareHeaderRL extends RelativeLayout {
    public InvestStudentShareHeaderRL(Context context) {
        super(context);
    }

    public InvestStudentShareHeaderRL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InvestStudentShareHeaderRL(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public InvestStudentShareHeaderRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width spec yields 0 here, and therefore a zero height.
        int measureWidth = getDefaultSize(0, widthMeasureSpec);
        // Integer arithmetic truncates the result. A width of 510 gives 738, and a width of 1080
        // gives 797040/510 = 1562.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth*738/510, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
