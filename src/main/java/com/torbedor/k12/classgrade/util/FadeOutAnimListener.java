/*
 * Animator listener that, when a FadeOutTask's alpha animation ends, posts a HideViewTask to the
 * faded view so that the view is then set to GONE.
 */
package com.torbedor.k12.classgrade.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeOutAnimListener extends AnimatorListenerAdapter {

    final FadeOutTask owner;

    FadeOutAnimListener(FadeOutTask fadeOutTask) {
        this.owner = fadeOutTask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.view != null) {
            owner.view.post(new HideViewTask(this));
        }
    }

}
