/*
 * Receives fetched data with a flag marking cached data, or a failure code and message.
 */
package com.torbedor.k12.classgrade.callback;

public interface FetchCallback<T> {
    void onFetchSuccess(T data, boolean isCache);

    void onFetchFail(int code, String ex);
}
