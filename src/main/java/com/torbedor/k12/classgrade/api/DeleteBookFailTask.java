/*
 * Scheduled when the delete reply cannot be read as JSON. It reports error 10, with no message, to
 * the delete listener if one is set. It does not touch the dialog, which the HTTP listener already
 * hid.
 */
package com.torbedor.k12.classgrade.api;

final class DeleteBookFailTask implements Runnable {
    private DeleteBookHttpListener httpListener;

    DeleteBookFailTask(DeleteBookHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public final void run() {
        if (this.httpListener.manager.deleteBookListener != null) {
            this.httpListener.manager.deleteBookListener.onBookCornerDelBookFail(10, null);
        }

    }
}
