/*
 * Passed by selectCircle to fetchCircleList so that, once CircleListFetchCallback has stored the
 * list, the dialog opens with it. The success argument is ignored, and a failure does nothing, so
 * no dialog opens.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import com.torbedor.k12.classgrade.callback.FetchCallback;

final class ShowDialogFetchCallback implements FetchCallback<String> {
    private CircleSelector selector;

    ShowDialogFetchCallback(CircleSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onFetchSuccess(String s, boolean isCache) {
        selector.showSelectDialog(selector.circles);

    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {

    }
}
