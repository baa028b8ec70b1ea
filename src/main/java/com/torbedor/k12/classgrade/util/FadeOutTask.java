/*
 * Runnable that fades its view from alpha 1 to 0 over 500 ms and then hides it through
 * FadeOutAnimListener.
 */
package com.torbedor.k12.classgrade.util;

import android.animation.ObjectAnimator;
import android.view.View;

final class FadeOutTask implements Runnable {
    final View view;

    FadeOutTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(500);
        oa.addListener(new FadeOutAnimListener(this));
        oa.start();
    }
}
