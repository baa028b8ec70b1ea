/*
 * Delivers the three loaded lists to the listener when run, in the order classes to select, grades
 * to select, class beans, as they were given to the constructor.
 */
package com.torbedor.k12.classgrade.api;

import java.util.List;

/**
 * 班级加载完成Task
 */
final class ClassLoadedSuccessTask
implements Runnable {
    ClassLoadedSuccessTask(ReadPlanApi api, ClassLoadListener listener, List classesToSelect, List gradesToSelect, List classBeans) {
        this.listener = listener;
        this.classesToSelect = classesToSelect;
        this.gradesToSelect = gradesToSelect;
        this.classBeans = classBeans;
    }

    @Override
    public final void run() {
        this.listener.onClassLoadedSuccess(classesToSelect, gradesToSelect, classBeans);
    }

    private ClassLoadListener listener;
    private List classesToSelect;
    private List gradesToSelect;
    private List classBeans;
}
