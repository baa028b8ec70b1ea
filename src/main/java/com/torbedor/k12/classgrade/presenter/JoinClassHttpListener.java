/*
 * Receives HTTP events for a join-class request and hands each outcome to the UI thread as a
 * runnable that reads this listener's presenter field.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;

import org.json.JSONObject;

final class JoinClassHttpListener implements PluginRely.IPluginHttpListener {

        /**
         * Package-visible so both result runnables can reach the presenter through this listener.
         */
        final StuSelectClassPresenter presenter;

        JoinClassHttpListener(StuSelectClassPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public <T> void onHttpEvent(int cmdId, Object obj, Object... objArrays) {
            switch (cmdId) {
                case 5:
                    try {
                        // The body is parsed as JSON, where a missing code reads as 0 and a
                        // missing msg as empty. Parse errors are only printed, so no UI follows.
                        JSONObject jsonObj = new JSONObject(String.valueOf(obj));
                        int code = jsonObj.optInt("code");
                        String errMsg = jsonObj.optString("msg", "");
                        PluginRely.runOnUiThread(new JoinClassResultRunnable(this, code, errMsg));
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 0:
                    PluginRely.runOnUiThread(new JoinClassNetErrorRunnable(this));
                    break;
            }
        }

    }
