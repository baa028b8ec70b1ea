/*
 * Shrinks a TeacherAuthStateView on each animation frame by setting its layout height to mHeight
 * times the remaining fraction, and sets it to GONE once that height reaches zero.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * <pre>
 *     desc   : 收起动画：按动画进度减小高度，高度为0时隐藏
 * </pre>
 */

final class CollapseAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    private TeacherAuthStateView authStateView;

    CollapseAnimationUpdater(TeacherAuthStateView view){
        authStateView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = authStateView.getLayoutParams();
        // Without layout params the frame is skipped, so the view is neither resized nor hidden.
        if (layoutParams != null)
        {
            float percent = animator.getAnimatedFraction();
            // Example: with mHeight 200, fraction 0.25 gives 150. The int cast truncates, so the
            // height becomes 0 once 200 * (1 - fraction) drops below 1.
            layoutParams.height = (int)(authStateView.mHeight * (1 - percent));
            authStateView.setLayoutParams(layoutParams);
            if (layoutParams.height <= 0)
            {
                authStateView.setVisibility(View.GONE);
            }
        }
    }
}
