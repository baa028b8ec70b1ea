/*
 * Animator update listener that stores each animated Float in the RoundCheckBox's
 * secondaryProgress and posts a redraw.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;

final class CheckBoxAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private RoundCheckBox checkBox;

  CheckBoxAlphaUpdateListener(RoundCheckBox box) {
    checkBox = box;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The cast requires the animator to produce Float values.
    checkBox.secondaryProgress = (Float) animation.getAnimatedValue();
    checkBox.postInvalidate();
  }
}
