/*
 * Handles retry clicks for EmptyViewGroup only when mState is 1. It hides the clicked view, then
 * shows and starts the loading ball, then calls mReFetchListener if one is set. Clicks in any
 * other state are ignored.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.view.View;

final class EmptyViewGroupClickListener implements View.OnClickListener {

    private EmptyViewGroup emptyViewGroup;

    EmptyViewGroupClickListener(EmptyViewGroup emptyViewGroup) {
        this.emptyViewGroup = emptyViewGroup;
    }

    @Override
    public final void onClick(View v) {
        if (emptyViewGroup.mState == 1) {
            v.setVisibility(View.GONE);
            emptyViewGroup.mLoadingBall.setVisibility(View.VISIBLE);
            emptyViewGroup.mLoadingBall.startBallAnimation();
            if (emptyViewGroup.mReFetchListener != null){
                emptyViewGroup.mReFetchListener.reFetchData();
            }
        }
    }

}
