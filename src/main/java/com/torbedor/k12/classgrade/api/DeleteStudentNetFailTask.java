package com.torbedor.k12.classgrade.api;

/**
 * 删除学生，网络失败Task
 */
final class DeleteStudentNetFailTask
implements Runnable {
    DeleteStudentNetFailTask(DeleteStudentHttpListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        // No null check here; DeleteStudentHttpListener checks before posting this task.
        this.parent.host.deleteStudentListener.onDeleteStudentFail();
    }

    private DeleteStudentHttpListener parent;
}
