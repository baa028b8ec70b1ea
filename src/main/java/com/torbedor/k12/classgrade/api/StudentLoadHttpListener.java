/*
 * Carries a student-page request's bclear and bskip flags through to its reply. Event 5 hands the
 * raw reply to the manager's handleStudentInClassLoaded. Event 0 schedules StudentLoadFailTask if
 * a load listener is set.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class StudentLoadHttpListener implements PluginRely.IPluginHttpListener {
	final StudentInClassManager manager;
	final boolean bclear;
	final boolean bskip;
	StudentLoadHttpListener(StudentInClassManager manager, boolean bclear, boolean bskip) {
		this.manager = manager;
		this.bclear = bclear;
		this.bskip = bskip;
	}

	public final <T> void onHttpEvent(int statusCode, Object rawResult, Object... args) {
		switch (statusCode) {
			case 5:
				// The current loadListener is passed along, so if it is null,
				// handleStudentInClassLoaded does nothing.
				this.manager.handleStudentInClassLoaded(rawResult, this.bclear, this.bskip, this.manager.loadListener);
				break;
			case 0:
				if (this.manager.loadListener != null) {
					PluginRely.runOnUiThread(new StudentLoadFailTask(this));
				}
		}

	}
}
