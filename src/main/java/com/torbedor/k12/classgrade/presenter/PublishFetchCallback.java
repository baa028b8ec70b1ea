/*
 * Bridges a JSONArray fetch for PublishPlanPresenter onto the UI thread: success hands the body to
 * PublishSuccessRunnable, failure hands the message to NetworkErrorRunnable, and both read the
 * presenter back through this object.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;

import org.json.JSONArray;

final class PublishFetchCallback implements FetchCallback<JSONArray> {
    /**
     * Package-visible so both runnables can reach the presenter.
     */
    final PublishPlanPresenter presenter;
    PublishFetchCallback(PublishPlanPresenter publishPlanPresenter) {
        this.presenter = publishPlanPresenter;
    }

    @Override
    public final void onFetchSuccess(final JSONArray body, final boolean fromCache) {
        PluginRely.runOnUiThread(new PublishSuccessRunnable(this, body));
    }

    @Override
    public final void onFetchFail(final int code, final String message) {
        PluginRely.runOnUiThread(new NetworkErrorRunnable(this, message));
    }
}
