/*
 * Runnable that reports a committed student name as a success by passing the listener's stored
 * name to onCommitSuccess.
 */
package com.torbedor.k12.classgrade.presenter;

final class GoToSelectClassTask implements Runnable {
    private WriteNameHttpListener listener;

    GoToSelectClassTask(WriteNameHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.presenter.onCommitSuccess(this.listener.studentName);
    }
}
