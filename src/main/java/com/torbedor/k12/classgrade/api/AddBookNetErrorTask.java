/*
 * Scheduled by AddBookHttpListener when the event-5 reply cannot be read as JSON. It hides the
 * progress dialog and reports error 11, with no message, to the add-book listener if one is set.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class AddBookNetErrorTask implements Runnable {
    private AddBookHttpListener httpListener;

    AddBookNetErrorTask(AddBookHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public final void run() {
        PluginRely.hideProgressDialog();
        if (this.httpListener.manager.addBookListener != null) {
            this.httpListener.manager.addBookListener.onBookCornerAddBookFail(11, null);
        }

    }
}
