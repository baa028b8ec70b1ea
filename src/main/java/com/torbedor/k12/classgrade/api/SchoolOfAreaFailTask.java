/*
 * Reports a failed school-by-area request to the selector's callback; refresh is always false
 * here, not the request's flag.
 */
package com.torbedor.k12.classgrade.api;

final class SchoolOfAreaFailTask implements Runnable {
    private SchoolOfAreaListener owner;

    SchoolOfAreaFailTask(SchoolOfAreaListener owner) {
        this.owner = owner;
    }

    final public void run() {
        owner.owner.schoolOfAreaListener.onFail(false);
    }
}
