/*
 * Passes a tap on the teacher's no-book tip to the header's action listener as
 * onTeacherNoBookClick. setTeacherRole attaches this listener only in the teacher branch.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

/**
 * 点击事件（老师未布置书籍提示）
 */
final class TeacherNoBookClickListener implements View.OnClickListener {
    private ClassGradeHeaderView header;

    TeacherNoBookClickListener(ClassGradeHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.actionListener != null) {
            header.actionListener.onTeacherNoBookClick();
        }
    }
}
