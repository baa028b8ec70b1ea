/*
 * Closes the chapter-selection view when run, and does nothing if the view is no longer attached.
 */
package com.torbedor.k12.classgrade.presenter;

final class FinishChapterSelectTask implements Runnable {
  private TeacherSelectChapterPresenter mPresenter;

  FinishChapterSelectTask(TeacherSelectChapterPresenter presenter) {
    mPresenter = presenter;
  }

  @Override
  public void run() {
    if (mPresenter.isViewAttached()) {
      mPresenter.getView().finish();
    }
  }
}
