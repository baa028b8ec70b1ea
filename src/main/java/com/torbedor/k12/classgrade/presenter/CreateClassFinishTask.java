/*
 * Posts the closing of the presenter's view, without animation, to the UI thread through
 * PluginRely.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;

final class CreateClassFinishTask implements Runnable {
  /**
   * Package-visible so that FinishWithoutAnimationTask can reach the presenter through this task.
   */
  final TeacherSelectClassPresenter presenter;

  CreateClassFinishTask(TeacherSelectClassPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    PluginRely.runOnUiThread(new FinishWithoutAnimationTask(this));
  }
}
