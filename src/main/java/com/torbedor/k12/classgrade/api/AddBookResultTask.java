/*
 * Delivers a parsed add-book reply on the UI thread. Server code 0 passes the captured class id
 * and book to onBookCornerAddBookSuccess. Any other code reports error 12 with the server's
 * message.
 */
package com.torbedor.k12.classgrade.api;

final class AddBookResultTask implements Runnable {
    private AddBookHttpListener httpListener;
    private int code;
    private String message;

    AddBookResultTask(AddBookHttpListener httpListener, int code, String msg) {
        this.httpListener = httpListener;
        this.code = code;
        this.message = msg;
    }

    @Override
    public final void run() {
        if (this.code == 0) {
            this.httpListener.manager.addBookListener.onBookCornerAddBookSuccess(this.httpListener.classId, this.httpListener.book);
        } else {
            this.httpListener.manager.addBookListener.onBookCornerAddBookFail(12, this.message);
        }
    }
}
