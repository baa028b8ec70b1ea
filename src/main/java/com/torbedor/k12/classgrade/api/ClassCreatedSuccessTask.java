/*
 * Delivers a create-class result to the listener when run, passing the class list, server code and
 * message exactly as they were given to the constructor.
 */
package com.torbedor.k12.classgrade.api;

import java.util.List;

/**
 * 创建班级请求成功回调
 */
final class ClassCreatedSuccessTask
implements Runnable {
    ClassCreatedSuccessTask(ReadPlanApi api, ClassCreateListener listener, List classes, int code, String message) {
        this.listener = listener;
        this.classes = classes;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.onClassCreatedSuccess(this.classes, code, message);
    }

    private ClassCreateListener listener;
    private List classes;
    private int code;
    private String message;
}
