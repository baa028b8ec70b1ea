/*
 * Runs on the UI thread when the add-book request reports event 0. It hides the progress dialog
 * and reports error 10, with no message, to the add-book listener if one is set.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class AddBookFailTask implements Runnable {
    private AddBookHttpListener httpListener;

    AddBookFailTask(AddBookHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public final void run() {
        PluginRely.hideProgressDialog();
        if (this.httpListener.manager.addBookListener != null) {
            this.httpListener.manager.addBookListener.onBookCornerAddBookFail(10, null);
        }

    }
}
