/*
 * Posted on event 0 of the class-info request, it reports failure -1 with an empty message to the
 * owning CornerBookLoader's callback, if one is set.
 */
package com.torbedor.k12.classgrade.api;

final class ClassInfoCancelTask implements Runnable {
    private ClassInfoListener owner;
    ClassInfoCancelTask(ClassInfoListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.owner.callback != null) {
            this.owner.owner.callback.onFetchFail(-1, "");
        }
    }
}
