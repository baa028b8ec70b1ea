/*
 * Animator update listener that sets the RoundCheckBox's progress, recomputes currentValue from
 * midValue and endValue, and posts a redraw.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;

final class CheckBoxProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private RoundCheckBox checkBox;

  CheckBoxProgressUpdateListener(RoundCheckBox box) {
    checkBox = box;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    checkBox.progress = (float) animation.getAnimatedValue();
    // Unlike the blend listener, this one passes midValue and endValue and uses progress directly,
    // not 1 minus progress.
    checkBox.currentValue = RoundCheckBox.access$900(checkBox.midValue, checkBox.endValue, checkBox.progress);
    checkBox.postInvalidate();
  }
}
