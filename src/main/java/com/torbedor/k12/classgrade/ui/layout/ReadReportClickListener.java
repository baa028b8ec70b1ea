/*
 * Passes a tap on the class report text to the header's action listener as onClassReadReportClick,
 * and drops it while no listener is set.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

final class ReadReportClickListener implements View.OnClickListener {
    private ClassGradeHeaderView header;

    ReadReportClickListener(ClassGradeHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.actionListener != null) {
            header.actionListener.onClassReadReportClick();
        }
    }
}
