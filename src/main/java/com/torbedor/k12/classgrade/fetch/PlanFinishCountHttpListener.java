/*
 * Handles the reply to a plan finish-count request for a CircleRepository. It parses the reply
 * with the repository's static parser and reports through its static post helpers to the owner's
 * callback field, which is read when the reply arrives.
 */
package com.torbedor.k12.classgrade.fetch;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

import org.json.JSONObject;

final class PlanFinishCountHttpListener implements PluginRely.IPluginHttpListener {

    private CircleRepository owner;

    PlanFinishCountHttpListener(CircleRepository owner) {

        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void onHttpEvent(int what, Object arg, Object... args) {

        switch (what) {
            case 5:
                try {
                    JSONObject mainObject = new JSONObject(String.valueOf(arg));
                    int code = mainObject.optInt("code");
                    String msg = mainObject.optString("msg", "");
                    // Code 0 with a body that parses to data is the only success. A body that
                    // parses to null reports failure with code 0 and no message, and a non-zero
                    // code reports that code with the server's msg.
                    if (code == 0) {
                        JSONObject dataObject = mainObject.optJSONObject("body");
                        PlanFinishCountData data = CircleRepository.parsePlanFinishCountData(dataObject);
                        if (data != null) {
                            CircleRepository.postPlanFinishCountSuccessEvent(owner.callback, data);
                        } else {
                            CircleRepository.postFetchFailEvent(owner.callback, code, "");
                        }
                    } else {
                        CircleRepository.postFetchFailEvent(owner.callback, code, msg);
                    }
                } catch (Throwable throwable) {
                    // Reply text that will not parse reports failure -1 with an empty message, the
                    // same as event 0 below.
                    throwable.printStackTrace();
                    CircleRepository.postFetchFailEvent(owner.callback, -1, "");
                }
                break;
            case 0:
                CircleRepository.postFetchFailEvent(owner.callback, -1, "");
                break;
        }
    }
}
