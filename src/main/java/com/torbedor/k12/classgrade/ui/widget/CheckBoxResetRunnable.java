/*
 * Runnable that calls RoundCheckBox.access$1200 with the box and true, then posts a redraw so the
 * result is drawn.
 */
package com.torbedor.k12.classgrade.ui.widget;

final class CheckBoxResetRunnable implements Runnable {
  private RoundCheckBox checkBox;

  CheckBoxResetRunnable(RoundCheckBox box) {
    checkBox = box;
  }

  @Override
  public final void run() {
    RoundCheckBox.access$1200(checkBox, true);
    checkBox.postInvalidate();
  }
}
