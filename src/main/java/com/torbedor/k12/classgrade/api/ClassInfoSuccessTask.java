/*
 * Delivers the parsed ClassRoom to the owning CornerBookLoader's callback with the same false flag
 * the network listeners pass; the listener posts it only when that callback was non-null.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.model.bean.ClassRoom;

final class ClassInfoSuccessTask implements Runnable {
    private ClassInfoListener owner;
    private ClassRoom room;

    ClassInfoSuccessTask(ClassInfoListener owner, ClassRoom room) {
        this.owner = owner;
        this.room = room;
    }

    @Override
    public final void run() {
        this.owner.owner.callback.onFetchSuccess(this.room, false);
    }
}
