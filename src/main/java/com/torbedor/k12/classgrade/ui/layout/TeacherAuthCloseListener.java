/*
 * Forwards a close-button click to the auth view's close-tap listener and passes that view along.
 * The listener field is read at click time, and when it is null the click does nothing.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

/**
 * <pre>
 *     desc   : 教师认证提示关闭按钮的点击处理
 * </pre>
 */

final class TeacherAuthCloseListener implements View.OnClickListener {
    private TeacherAuthStateView authStateView;

    TeacherAuthCloseListener(TeacherAuthStateView view){
        authStateView = view;
    }

    @Override
    public final void onClick(View view) {
        if (authStateView.mOnTeacherAuthViewCloseTappedListener != null) {
            authStateView.mOnTeacherAuthViewCloseTappedListener.onTeacherAuthViewCloseTapped(authStateView);
        }
    }
}
