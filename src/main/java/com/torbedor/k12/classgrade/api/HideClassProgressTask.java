/*
 * Hides the progress dialog through PluginRely.hideProgressDialog each time it runs.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 隐藏进度条Task
 */
final class HideClassProgressTask
implements Runnable {
    HideClassProgressTask(ReadPlanApi api) {
    }

    @Override
    public final void run() {
        PluginRely.hideProgressDialog();
    }
}
