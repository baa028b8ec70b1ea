/*
 * Posted for a class-info reply with a nonzero code, it reports failure -1 to the owning loader's
 * callback and then toasts the server message. ClassInfoListener posts it only after finding that
 * callback non-null.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class ClassInfoFailTask implements Runnable {
    private ClassInfoListener owner;

    private String message;
    ClassInfoFailTask(ClassInfoListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.owner.callback.onFetchFail(-1, "");
        PluginRely.showToast(this.message);
    }
}
