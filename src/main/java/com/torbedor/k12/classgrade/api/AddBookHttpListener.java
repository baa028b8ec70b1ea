/*
 * Receives the outcome of the add-book POST and turns it into a UI-thread task that carries the
 * class id and book captured when the request was made. Event 0 schedules AddBookFailTask (error
 * 10). Event 5 hides the progress dialog here, reads the reply's code and msg, and schedules
 * AddBookResultTask. If reading the reply throws, it schedules AddBookNetErrorTask (error 11)
 * instead.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.bean.CornerBook;

import org.json.JSONObject;

final class AddBookHttpListener implements PluginRely.IPluginHttpListener {
    final BookCornerManager manager;
    final String classId;
    final CornerBook book;

    AddBookHttpListener(BookCornerManager manager, String classId, CornerBook book) {
        this.manager = manager;
        this.classId = classId;
        this.book = book;
    }

    public final <T> void onHttpEvent(int statusCode, Object rawResult, Object... args) {
        // Any event other than 0 or 5 falls through the switch and does nothing.
        switch (statusCode) {
            case 0:
                PluginRely.runOnUiThread(new AddBookFailTask(this));
                break;
            case 5:
                PluginRely.hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(String.valueOf(rawResult));
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    // AddBookResultTask calls the listener without checking it, so this check is
                    // what keeps a null listener from being called.
                    if (this.manager.addBookListener != null) {
                        PluginRely.runOnUiThread(new AddBookResultTask(this, code, msg));
                    }
                } catch (Throwable e) {
                    LOG.e(e.toString());
                    PluginRely.runOnUiThread(new AddBookNetErrorTask(this));
                }
        }
    }
}
