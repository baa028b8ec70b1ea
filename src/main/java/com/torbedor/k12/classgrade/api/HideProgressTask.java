/*
 * Runnable form of PluginRely.hideProgressDialog, built from a StudentInClassManager and run to
 * close the progress dialog.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 隐藏进度条Task
 */
final class HideProgressTask
implements Runnable {
    HideProgressTask(StudentInClassManager manager) {
    }

    @Override
    public final void run() {
        PluginRely.hideProgressDialog();
    }
}
