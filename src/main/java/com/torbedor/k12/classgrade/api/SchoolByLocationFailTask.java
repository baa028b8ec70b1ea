/*
 * Posted to the UI thread when the location query fails; it notifies the selector's location
 * callback, read at run time.
 */
package com.torbedor.k12.classgrade.api;

final class SchoolByLocationFailTask implements Runnable {
    private SchoolByLocationListener owner;

    SchoolByLocationFailTask(SchoolByLocationListener owner) {
        this.owner = owner;
    }

    final public void run() {
        owner.owner.schoolByLocationListener.onSchoolByLocationLoadedFail();
    }
}
