/*
 * Scheduled for event 0 of a student-page request. It passes that request's bclear and bskip flags
 * back through onStudentInClassLoadedFail.
 */
package com.torbedor.k12.classgrade.api;

final class StudentLoadFailTask implements Runnable {
	private StudentLoadHttpListener httpListener;

	StudentLoadFailTask(StudentLoadHttpListener httpListener) {
		this.httpListener = httpListener;
	}

	@Override
	public final void run() {
		this.httpListener.manager.loadListener.onStudentInClassLoadedFail(this.httpListener.bclear, this.httpListener.bskip);
	}
}
