/*
 * Reports class-creation failure code 11 with an empty message to the given listener when run.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 创建班级失败Task
 */
final class ClassCreatedFailCacheTask
implements Runnable {
    ClassCreatedFailCacheTask(ReadPlanApi api, ClassCreateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onClassCreatedFail(11, "");
    }

    private ClassCreateListener listener;
}
