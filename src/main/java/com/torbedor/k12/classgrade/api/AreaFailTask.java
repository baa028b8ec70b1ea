/*
 * Posted by the area listener to the UI thread; reports a failed area request to the selector's
 * area callback with refresh false.
 */
package com.torbedor.k12.classgrade.api;

final class AreaFailTask implements Runnable {
    private AreaListener owner;

    AreaFailTask(AreaListener owner) {
        this.owner = owner;
    }

    final public void run() {
        owner.owner.areaListener.onFail(false);
    }
}
