/*
 * Turns upload events for one photo into its state and label, and redraws the list only when the
 * state changes. Event 1 parses the response, event 2 sets state 2, event 3 keeps 3, and any other
 * event resets to 0.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.k12.classgrade.adapter.ImagePickerAdapter.ImageItem;
import com.torbedor.k12.classgrade.api.UploadHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ReadPlanUploadListener implements UploadHelper.UploadEventListener {
    private ClockOnPresenter presenter;

    ReadPlanUploadListener(ClockOnPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onUploadEvent(ImageItem img, int event, Object data) {
        // a finished upload whose response lacks a saved url keeps state 3
        int resetState = 3;
        switch (event) {
            case 1:
                try {
                    // Success needs code 0 and a body string that is itself JSON with a non-empty
                    // saveImgurl. That URL becomes the label clockOn submits, and the state
                    // becomes 1. A parse error is caught and the state stays 3.
                    JSONObject result = new JSONObject(String.valueOf(data));
                    if (result.optInt("code") == 0) {
                        String body = result.optString("body");
                        JSONObject obj = new JSONObject(body);
                        String publishUrl = obj.optString("saveImgurl");
                        if (!TextUtils.isEmpty(publishUrl)) {
                            img.label = publishUrl;
                            resetState = 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                resetState = 2;
                break;
            case 3:
                break;
            default:
                resetState = 0;
                break;
        }
        // Comparing first skips the refresh when the state is unchanged, such as a repeated event
        // 2 on an already-failed photo.
        if (resetState != img.state) {
            img.state = resetState;
            presenter.notifyDataChanged();
        }
    }
}
