/*
 * Animator listener that keeps a MultiShapeView's animating flag in step with its animator and
 * removes the background when the animation stops.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.Animator;

final class MultiShapeAnimatorListener implements Animator.AnimatorListener {
  private MultiShapeView shapeView;

  MultiShapeAnimatorListener(MultiShapeView view) {
    shapeView = view;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    shapeView.animating = true;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    shapeView.animating = false;
    shapeView.setBackgroundDrawable(null);
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    // Unlike onAnimationEnd, a cancel also forces animProgress to 1 and redraws, since the update
    // listener may not have reached the final fraction.
    shapeView.animating = false;
    shapeView.animProgress = 1;
    shapeView.setBackgroundDrawable(null);
    shapeView.invalidate();
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
  }
}
