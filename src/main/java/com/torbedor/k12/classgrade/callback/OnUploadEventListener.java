/*
 * Adds an event callback to UploadListener, with three event-code constants for nEvent.
 */
package com.torbedor.k12.classgrade.callback;

public interface OnUploadEventListener extends UploadListener {
	public int UPLOAD_SUCCESS = 1;
	public int UPLOAD_PROCESS = 2;
	public int UPLOAD_ERROR = 3;
	
	public void onUploadEvent( int nEvent, Object obj );
}
