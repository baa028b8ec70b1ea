/*
 * Acts on a parsed delete-student response. A non-zero code shows the server message as a toast,
 * and code 0 passes the deleted student to the listener if one is set.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 删除学生结果解析Task
 */
final class DeleteStudentResultTask
implements Runnable {
    DeleteStudentResultTask(DeleteStudentListener listener, int code, String message) {
        this.parent = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (code != 0 ) {
        	PluginRely.showToast(message);
        } else if (this.parent.host.deleteStudentListener != null) {
        	this.parent.host.deleteStudentListener.onDeleteStudentSuccess(this.parent.student);
        }
    }

    private DeleteStudentListener parent;
    private int code;
    private String message;
}
