/*
 * Runnable that sets the view of its FadeOutAnimListener's FadeOutTask to GONE, which ends the
 * fade-out.
 */
package com.torbedor.k12.classgrade.util;

import android.view.View;

final class HideViewTask implements Runnable {
    private FadeOutAnimListener owner;

    HideViewTask(FadeOutAnimListener fadeOutAnimListener) {
        this.owner = fadeOutAnimListener;
    }

    @Override
    public void run() {
        owner.owner.view.setVisibility(View.GONE);
    }
}
