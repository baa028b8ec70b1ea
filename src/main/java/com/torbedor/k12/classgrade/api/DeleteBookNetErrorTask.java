/*
 * Scheduled for event 0 of the delete request. It hides the progress dialog and reports error 10,
 * with no message, to the delete listener if one is set. Error 10 is the same code the
 * parse-failure task uses.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class DeleteBookNetErrorTask implements Runnable {
    private DeleteBookHttpListener httpListener;

    DeleteBookNetErrorTask(DeleteBookHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public final void run() {
        PluginRely.hideProgressDialog();
        if (this.httpListener.manager.deleteBookListener != null) {
            this.httpListener.manager.deleteBookListener.onBookCornerDelBookFail(10, null);
        }

    }
}
