/*
 * Hands the parsed InvitCodeInfo to the FetchCallback's onFetchSuccess on the UI thread, passing
 * false as the second argument. The call is skipped when the callback is null.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;

final class InviteCodeSuccessTask implements Runnable {
	private FetchCallback callback;
	private InvitCodeInfo info;

	InviteCodeSuccessTask(FetchCallback callback, InvitCodeInfo info1) {
		this.callback = callback;
		info = info1;
	}

	@Override
	public final void run() {
		if (this.callback != null)
			this.callback.onFetchSuccess(info, false);
	}
}
