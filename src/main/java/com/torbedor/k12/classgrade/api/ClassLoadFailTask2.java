/*
 * Reports class-load failure code 12, together with the message given at construction, to the
 * given listener when run.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 班级加载失败Task
 */
final class ClassLoadFailTask2
implements Runnable {
    ClassLoadFailTask2(ReadPlanApi api, ClassLoadListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.onClassLoadFail(12, this.message);
    }

    private ClassLoadListener listener;
    private String message;
}
