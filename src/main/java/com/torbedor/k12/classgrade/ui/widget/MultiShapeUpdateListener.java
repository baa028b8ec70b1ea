/*
 * Animator update listener that copies the animator's current fraction into the MultiShapeView's
 * animProgress and invalidates, so each frame is drawn with the new value.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;

final class MultiShapeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private MultiShapeView shapeView;

  MultiShapeUpdateListener(MultiShapeView view) {
    shapeView = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    shapeView.animProgress = animation.getAnimatedFraction();
    shapeView.invalidate();
  }
}
