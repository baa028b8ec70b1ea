/*
 * Passes a tap on the header's edit button to the header's current action listener as
 * onEdtBtnClick, and does nothing while no listener is set.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

/**
 * 点击事件（编辑按钮）
 */
final class EdtBtnClickListener implements View.OnClickListener {
    private ClassGradeHeaderView header;

    EdtBtnClickListener(ClassGradeHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.actionListener != null) {
            header.actionListener.onEdtBtnClick();
        }
    }
}
