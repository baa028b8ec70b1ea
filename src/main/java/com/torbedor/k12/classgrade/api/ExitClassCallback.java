/*
 * Receives the outcome of a student leaving a class. On success, index receives the class id
 * stored by ExitClassListener.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.model.bean.ClassBean;

public interface ExitClassCallback {
    void onStuExitClassSuccess(int index, ClassBean classBean);

    void onStuExitClassFail();
}
