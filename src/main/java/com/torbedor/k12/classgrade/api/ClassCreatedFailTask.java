/*
 * Posted after a create-class HTTP failure. It reports code 10 to ReadPlanApi's join listener,
 * which it reads through the HTTP listener when the task runs.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 创建班级网络请求错误
 */
final class ClassCreatedFailTask
implements Runnable {
    ClassCreatedFailTask(ClassCreateHttpListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        this.parent.parent.joinListener.onClassCreatedFail(10, "");
    }

    private ClassCreateHttpListener parent;
}
