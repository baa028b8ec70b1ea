/*
 * Animator update listener for a RoundCheckBox that sets progress, recomputes currentValue from
 * startValue and midValue, and posts a redraw.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;

final class CheckBoxBlendUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private RoundCheckBox checkBox;

  CheckBoxBlendUpdateListener(RoundCheckBox box) {
    checkBox = box;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    checkBox.progress = (float) animation.getAnimatedValue();
    // Progress is reversed here: at progress 0 the third argument is 1, and at progress 1 it is 0.
    checkBox.currentValue = RoundCheckBox.access$900(checkBox.startValue, checkBox.midValue, 1f - checkBox.progress);
    checkBox.postInvalidate();
  }
}
