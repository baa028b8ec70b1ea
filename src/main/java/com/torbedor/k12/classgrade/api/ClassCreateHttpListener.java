/*
 * Handles the HTTP result of a create-class request for ReadPlanApi. It keeps the class list sent
 * with the request so that the success path can parse the result against it.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

import java.util.List;

/**
 * 创建班级请求回调
 */
final class ClassCreateHttpListener
implements PluginRely.IPluginHttpListener {
    ClassCreateHttpListener(ReadPlanApi api, List list) {
        this.parent = api;
        this.classes = list;
    }

    @Override
    public final <T> void onHttpEvent(int event, Object object, Object ... args) {
        switch (event) {
            case 0:
            	// The progress bar is hidden on both outcomes before any result is reported.
            	parent.hideProgressBar();
                if (parent.joinListener != null) {
                    PluginRely.runOnUiThread(new ClassCreatedFailTask(this));
                }
                break;
            case 5:
            	parent.hideProgressBar();
            	parent.parseCreateResult(classes, object, parent.joinListener);
            	break;
            default:
            	break;
        }
    }

    final ReadPlanApi parent;
    private List classes;
}
