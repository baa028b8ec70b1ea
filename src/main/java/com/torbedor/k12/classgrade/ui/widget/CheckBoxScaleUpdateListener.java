package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;

/**
 * Animator update listener that writes each animated Float into secondaryProgress and posts a
 * redraw, writing the same field as the alpha listener.
 */
final class CheckBoxScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private RoundCheckBox checkBox;

  CheckBoxScaleUpdateListener(RoundCheckBox box) {
    checkBox = box;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // If this and the alpha listener run at the same time, whichever update arrives last sets the
    // value.
    checkBox.secondaryProgress = (Float) animation.getAnimatedValue();
    checkBox.postInvalidate();
  }
}
