/*
 * Runs after CreateClassFinishTask posts it to the UI thread, and closes that task's presenter
 * view without a transition animation.
 */
package com.torbedor.k12.classgrade.presenter;

final class FinishWithoutAnimationTask implements Runnable {
  private CreateClassFinishTask mCreateClassFinishTask;

  FinishWithoutAnimationTask(CreateClassFinishTask createClassFinishTask) {
    this.mCreateClassFinishTask = createClassFinishTask;
  }

  @Override
  public void run() {
    mCreateClassFinishTask.presenter.getView().finishWithoutAnimation();
  }
}
