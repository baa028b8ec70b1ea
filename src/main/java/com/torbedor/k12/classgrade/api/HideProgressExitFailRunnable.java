/*
 * Closes the progress dialog and reports the exit-class failure to the presenter, both on the UI
 * thread.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class HideProgressExitFailRunnable implements Runnable {
    private ExitClassListener owner;

    HideProgressExitFailRunnable(ExitClassListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PluginRely.hideProgressDialog();
        owner.owner.presenter.onStuExitClassFail();
    }
}
