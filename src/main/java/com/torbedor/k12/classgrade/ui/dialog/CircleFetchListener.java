/*
 * Opens the circle selection dialog on the selector's cached circle list once the circle fetch
 * succeeds. It ignores the string payload and does nothing on failure.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class CircleFetchListener implements FetchCallback<String> {
    /**
     * 采用指向的方式进行赋初值进来
     * @param circleSelector
     */
    CircleFetchListener(CircleSelector circleSelector) {
        this.selector = circleSelector;
    }

    private CircleSelector selector;

    @Override
    public void onFetchSuccess(String t, boolean empty) {

        selector.showSelectDialog(selector.circles);

    }

    @Override
    public void onFetchFail(int code, String message) {

    }

}
