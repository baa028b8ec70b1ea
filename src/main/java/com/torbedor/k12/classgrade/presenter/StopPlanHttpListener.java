/*
 * Handles the reply to the close-task request and acts only on protocol code 5. The body is parsed
 * as JSON, and code 0 means success. On success it shows a toast and removes the book's bookmark
 * data when the host is new enough. If the view is attached, it also sets the result, notifies
 * observers with event 1 and finishes the view. Any other code shows the server's msg.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.ObserverHub;

import org.json.JSONObject;

final class StopPlanHttpListener implements PluginRely.IPluginHttpListener {
    private StopPlanFooterListener footerListener;

    StopPlanHttpListener(StopPlanFooterListener publishplanfooterlistener) {
        footerListener = publishplanfooterlistener;
    }

    @Override
    public <T> void onHttpEvent(int protocolCode, Object resultData, Object... args) {
        switch (protocolCode) {
            case 5:
                try {
                    JSONObject jSONObject = new JSONObject(String.valueOf(resultData));
                    if (jSONObject.optInt("code") == 0) {
                        PluginRely.showToast(PluginRely.getAppContext().getString(R.string.stop_read_plan_success));
                        // Bookmark removal is skipped when K12Rely reports a version code below
                        // this threshold.
                        if (K12Rely.getVersionCode() >= 12010053) {
                            K12Rely.removeBookMarkData(footerListener.presenter.mBook.id);
                        }
                        if (footerListener.presenter.isViewAttached()) {
                            footerListener.presenter.getView().setResult(-1);
                            ObserverHub.getInstance().notifyChange(1, null);
                            footerListener.presenter.getView().finish();
                        }
                    } else {
                        PluginRely.showToast(jSONObject.optString("msg"));
                    }
                } catch (Throwable ex) {
                    LOG.e(ex);
                }
                break;
        }
    }
}
