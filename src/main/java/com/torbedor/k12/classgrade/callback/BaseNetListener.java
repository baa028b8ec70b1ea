/*
 * Callback pair for one request: JSON text on success, message on failure.
 */
package com.torbedor.k12.classgrade.callback;

public interface BaseNetListener 
{
	public void onSuccess(String json);
	public void onFail(String msg);
}
