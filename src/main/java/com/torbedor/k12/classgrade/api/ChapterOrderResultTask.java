/*
 * Acts on a parsed chapter-order reply: for code 0 it hands the reply's body string to
 * PluginRely.invokeJavascriptActionDoCommend, and for any other code it toasts the server message.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

import org.json.JSONObject;

final class ChapterOrderResultTask implements Runnable {
    private int code;
    private JSONObject body;
    private String message;

    ChapterOrderResultTask(ChapterOrderListener listener, int code, JSONObject body, String message) {
        this.code = code;
        this.body = body;
        this.message = message;
    }

    @Override
    public final void run() {
        if(this.code == 0) {
            PluginRely.invokeJavascriptActionDoCommend(this.body.optString("body"));
        } else {
            PluginRely.showToast(this.message);
        }
    }
}
