/*
 * Reports class-load failure code 11 with an empty message to the given listener when run.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 班级加载失败Task
 */
final class ClassLoadFailCacheTask
implements Runnable {
    ClassLoadFailCacheTask(ReadPlanApi api, ClassLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onClassLoadFail(11, "");
    }

    private ClassLoadListener listener;
}
