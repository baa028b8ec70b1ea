/*
 * Calls onDeleteClassFail on the manager's listener when run. The call carries no detail of why
 * the delete failed.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 删除班级，网络失败Task
 */
final class DeleteClassNetFailTask
implements Runnable {
    DeleteClassNetFailTask(DeleteClassListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        this.parent.host.deleteClassListener.onDeleteClassFail();
    }

    private DeleteClassListener parent;
}
