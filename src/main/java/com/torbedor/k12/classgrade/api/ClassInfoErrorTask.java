/*
 * Posted when the class-info reply throws while parsing; if the owning loader has a callback it
 * logs the throwable's text and reports failure -1, otherwise it does nothing.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.tools.LOG;

final class ClassInfoErrorTask implements Runnable {
    private ClassInfoListener owner;
    private Throwable error;
    ClassInfoErrorTask(ClassInfoListener owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        if(this.owner.owner.callback != null) {
            LOG.e(this.error.toString());
            this.owner.owner.callback.onFetchFail(-1, "");
        }
    }
}
