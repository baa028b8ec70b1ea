/*
 * Passes a failure code and message to the FetchCallback on the UI thread, and does nothing if the
 * callback is null. InviteCodeHttpListener sends it -1, the server's code, or 0.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class InviteCodeFailTask implements Runnable {
	private FetchCallback callback;

	private int code;

	private String message;

	InviteCodeFailTask(FetchCallback callback, int code, String msg) {
		this.callback = callback;
		this.code = code;
		this.message = msg;
	}

	@Override
	public final void run() {
		if (this.callback != null)
			this.callback.onFetchFail(this.code, this.message);
	}
}
