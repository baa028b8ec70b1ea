/*
 * Closes the plugin progress dialog when run. The owner passed in is not kept.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class HideProgressRunnable implements Runnable {
    HideProgressRunnable(TeacherInfoSubmitter owner) {

    }

    @Override
    public void run() {
        PluginRely.hideProgressDialog();
    }
}
