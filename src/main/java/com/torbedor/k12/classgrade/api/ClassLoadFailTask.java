/*
 * Reports class-load failure code 10 to ReadPlanApi's class listener, reached through the HTTP
 * listener when the task runs.
 */
package com.torbedor.k12.classgrade.api;

final class ClassLoadFailTask
implements Runnable {
    ClassLoadFailTask(ClassLoadHttpListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        this.parent.parent.classListListener.onClassLoadFail(10, "");
    }

    private ClassLoadHttpListener parent;
}
