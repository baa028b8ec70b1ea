/*
 * Maps the HTTP events of the add-book request from CornerBookLoader.addBookToCorner onto
 * FetchCallback results via CommonUtils. Event 0 reports failure -10; event 5 hides the progress
 * dialog and parses the reply as JSON; events 1 to 4 and any others are ignored.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.util.CommonUtils;

import org.json.JSONObject;

final class AddBookListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    AddBookListener(FetchCallback callback) {
        this.callback = callback;
    }

    public final <T> void onHttpEvent(int event, Object data, Object... args) {
        switch(event) {
            case 0:
                CommonUtils.onFetchFail(this.callback, -10, "");
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
            case 5:
                PluginRely.hideProgressDialog();

                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    // Code 0 counts as success with a null payload; any other code reports -30
                    // with the server msg, which defaults to an empty string when the key is
                    // absent.
                    if(code == 0) {
                        CommonUtils.onFetchSuccess(this.callback, (Object)null, false);
                    } else {
                        CommonUtils.onFetchFail(this.callback, -30, msg);
                    }
                } catch (Throwable e) {
                    // A reply that is not valid JSON ends here as failure -20.
                    CommonUtils.onFetchFail(this.callback, -20, "");
                }
        }

    }
}
