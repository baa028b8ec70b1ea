/*
 * Runnable that only posts an invalidate on the given RoundCheckBox, so a redraw can be scheduled
 * for later.
 */
package com.torbedor.k12.classgrade.ui.widget;

final class CheckBoxInvalidateRunnable implements Runnable {
  private RoundCheckBox checkBox;

  CheckBoxInvalidateRunnable(RoundCheckBox box) {
    checkBox = box;
  }

  @Override
  public final void run() {
    checkBox.postInvalidate();
  }
}
