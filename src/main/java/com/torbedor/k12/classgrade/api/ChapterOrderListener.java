/*
 * Handles the HTTP events of the chapter-order request and posts its toasts and result handling as
 * runnables through PluginRely.runOnUiThread. The presenter, kept in a field that
 * ShowLoadFailIfAttached also reads, gates that work so nothing is shown for a view that is gone.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.BasePresenter;

import org.json.JSONObject;

final class ChapterOrderListener implements PluginRely.IPluginHttpListener {
    final BasePresenter presenter;

    ChapterOrderListener(ChapterOrderLoader loader, BasePresenter presenter) {
        this.presenter = presenter;
    }

    public final <T> void onHttpEvent(int event, Object data, Object... args) {
        switch(event) {
            case 0:
                PluginRely.hideProgressDialog();
                PluginRely.runOnUiThread(new ShowLoadFailIfAttached(this));
                break;
            case 5:
                // With a null presenter or a detached view, the reply is dropped and the progress
                // dialog is left as it is.
                if (this.presenter != null && this.presenter.isViewAttached()) {
                    PluginRely.hideProgressDialog();

                    try {
                        String response = String.valueOf(data);
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt("code");
                        String msg = json.optString("msg");
                        // ChapterOrderResultTask later uses the code read here to choose between
                        // running the body and toasting msg.
                        PluginRely.runOnUiThread(new ChapterOrderResultTask(this, code, json, msg));
                    } catch (Throwable e) {
                        PluginRely.runOnUiThread(new ChapterParseFailTask(this));
                    }
                }
            default:
        }
    }
}
