/*
 * Tells the exit-class presenter that leaving failed when the reply body cannot be parsed.
 */
package com.torbedor.k12.classgrade.api;

final class ExitClassFailRunnable implements Runnable {
    private ExitClassListener owner;

    ExitClassFailRunnable(ExitClassListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.presenter.onStuExitClassFail();
    }
}
