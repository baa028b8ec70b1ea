/*
 * Calls onDeleteStudentFail after an unparsable delete response, the same call that a transport
 * failure makes.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 删除学生，解析失败Task
 */
final class DeleteStudentParseFailTask
implements Runnable {
    DeleteStudentParseFailTask(DeleteStudentListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        this.parent.host.deleteStudentListener.onDeleteStudentFail();
    }

    private DeleteStudentListener parent;
}
