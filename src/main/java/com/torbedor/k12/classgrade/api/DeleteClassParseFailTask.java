/*
 * Calls onDeleteClassFail after an unparsable delete response. The listener receives the same call
 * as it does for a transport failure.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 删除班级，解析失败Task
 */
final class DeleteClassParseFailTask
implements Runnable {
    DeleteClassParseFailTask(DeleteClassListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        this.parent.host.deleteClassListener.onDeleteClassFail();
    }

    private DeleteClassListener parent;
}
