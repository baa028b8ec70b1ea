/*
 * Reports each event as an integer id with an untyped data payload.
 */
package com.torbedor.k12.classgrade.callback;

public interface UploadListener {

    void onUploadEvent(int eventId, Object data);
}
