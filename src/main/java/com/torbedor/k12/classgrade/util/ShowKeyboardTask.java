/*
 * Runnable that asks the input method manager to show the soft keyboard for a target view, with no
 * flags, when it is run.
 */
package com.torbedor.k12.classgrade.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    private InputMethodManager inputMethodManager;
    private View targetView;

    ShowKeyboardTask(InputMethodManager inputMethodManager, View targetView) {
        this.inputMethodManager = inputMethodManager;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        inputMethodManager.showSoftInput(targetView, 0);
    }
}
