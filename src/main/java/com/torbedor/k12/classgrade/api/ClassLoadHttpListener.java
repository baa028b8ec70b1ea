/*
 * Routes a class-list HTTP result. A failure posts a code-10 report to the UI thread if a class
 * listener is set, and a success hands the raw response object to ReadPlanApi.parseClassList.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class ClassLoadHttpListener implements PluginRely.IPluginHttpListener {
    ClassLoadHttpListener(ReadPlanApi api) {
        parent = api;
    }

    public final <T> void onHttpEvent(int eventType, Object resultObj, Object... parems) {
        switch (eventType) {
            case 0:
            	if (parent.classListListener != null) {
                    PluginRely.runOnUiThread(new ClassLoadFailTask(this));
                }
                break;
            case 5:
            	parent.parseClassList(resultObj, parent.classListListener);
                break;
            default:
                break;
        }
    }

    final ReadPlanApi parent;
}
