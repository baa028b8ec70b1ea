/*
 * Hides the progress dialog and calls onStuPlanChapterLoadFail on the listener held by the owner
 * of the given PlanChapterResponseListener, with no null check.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class StuPlanLoadFailTask implements Runnable {
	private PlanChapterResponseListener request;

	StuPlanLoadFailTask(PlanChapterResponseListener listener) {
		request = listener;
	}

	@Override
	public final void run() {
		PluginRely.hideProgressDialog();
		this.request.owner.listener.onStuPlanChapterLoadFail();
	}
}
