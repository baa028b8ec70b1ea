/*
 * Forwards each animation frame to BookView.updatePaint as the animator's current animated
 * fraction, reading it fresh on every update.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;

final class CoverAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private BookView bookView;

    CoverAnimatorListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();
        bookView.updatePaint(value);
    }
}
