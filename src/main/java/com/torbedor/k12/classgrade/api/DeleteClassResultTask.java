/*
 * Acts on a parsed delete-class response. A non-zero code only shows the server message as a
 * toast, while code 0 tells the listener, if one is set, that the class was deleted.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 删除班级结果解析Task
 */
final class DeleteClassResultTask
implements Runnable {
    DeleteClassResultTask(DeleteClassListener listener, int code, String message) {
        this.parent = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (code != 0 ) {
        	PluginRely.showToast(message);
        } else if (parent.host.deleteClassListener != null) {
        	parent.host.deleteClassListener.onDeleteClassSuccess();
        }
    }

    private DeleteClassListener parent;
    private int code;
    private String message;
}
