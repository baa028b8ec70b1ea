/*
 * Handles the reply of the teacher book-corner query and schedules one UI-thread task per outcome,
 * but only when the manager's query listener is set. Event 5 with code 0 goes to
 * QueryTeacherSuccessTask with the whole JSON object. A nonzero code goes to
 * QueryTeacherServerFailTask with msg, and a non-JSON reply goes to QueryTeacherParseErrorTask.
 * Event 0 goes to QueryTeacherNetFailTask.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

final class QueryTeacherHttpListener implements PluginRely.IPluginHttpListener {
    final BookCornerManager manager;

    QueryTeacherHttpListener(BookCornerManager manager) {
        this.manager = manager;
    }

    public final <T> void onHttpEvent(int statusCode, Object rawResult, Object... args) {
        switch (statusCode) {
            case 5:
                try {
                    JSONObject json = new JSONObject(String.valueOf(rawResult));
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    if (this.manager.queryTeacherListener != null) {
                        if (code == 0) {
                            // The body is not parsed here. QueryTeacherSuccessTask parses it later
                            // on the UI thread, outside this try block.
                            PluginRely.runOnUiThread(new QueryTeacherSuccessTask(this, json));
                        } else {
                            PluginRely.runOnUiThread(new QueryTeacherServerFailTask(this, msg));
                        }
                    }
                } catch (Throwable e) {
                    LOG.e(e.toString());
                    if (this.manager.queryTeacherListener != null) {
                        PluginRely.runOnUiThread(new QueryTeacherParseErrorTask(this));
                    }
                }
                break;
            case 0:
                if (this.manager.queryTeacherListener != null) {
                    PluginRely.runOnUiThread(new QueryTeacherNetFailTask(this));
                }
        }

    }
}
