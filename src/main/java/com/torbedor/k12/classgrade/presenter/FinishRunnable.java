/*
 * Closes the teacher-info screen without an animation, but only if the view is still attached when
 * the runnable runs.
 */
package com.torbedor.k12.classgrade.presenter;

final class FinishRunnable implements Runnable {

	private TeacherUserInfoPresenter presenter;

	FinishRunnable(TeacherUserInfoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		if (presenter.isViewAttached()) {
			presenter.getView().finishWithoutAnimation();
		}
	}
}
