/*
 * Grows a TeacherAuthStateView on each animation frame by setting its layout height to mHeight
 * times the animated fraction. It never changes visibility, and it skips frames when the view has
 * no layout params.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * <pre>
 *     desc   : 展开动画：按动画进度增大高度
 * </pre>
 */

final class ExpandAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    private TeacherAuthStateView authStateView;

    ExpandAnimationUpdater(TeacherAuthStateView view){
        authStateView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = authStateView.getLayoutParams();
        if (layoutParams != null)
        {
            float percent = animator.getAnimatedFraction();
            // Example: with mHeight 200, fraction 0.5 gives 100, and fraction 1 restores the full
            // mHeight.
            layoutParams.height = (int)(authStateView.mHeight * percent);
            authStateView.setLayoutParams(layoutParams);
        }
    }
}
