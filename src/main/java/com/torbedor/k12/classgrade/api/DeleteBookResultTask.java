/*
 * Delivers a parsed delete reply on the UI thread. Code 0 hands back the list that was sent; any
 * other code reports error 12 with the server message. The listener is not checked here because
 * DeleteBookHttpListener schedules this task only when one is set.
 */
package com.torbedor.k12.classgrade.api;

final class DeleteBookResultTask implements Runnable {
    private DeleteBookHttpListener httpListener;
    private int code;
    private String message;

    DeleteBookResultTask(DeleteBookHttpListener httpListener, int code, String msg) {
        this.httpListener = httpListener;
        this.code = code;
        this.message = msg;
    }

    @Override
    public final void run() {
        if (this.code == 0) {
            this.httpListener.manager.deleteBookListener.onBookCornerDelBookSuccess(this.httpListener.books);
        } else {
            this.httpListener.manager.deleteBookListener.onBookCornerDelBookFail(12, this.message);
        }
    }
}
