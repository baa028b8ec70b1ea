/*
 * Turns a tap on a school row into onSchoolSelected, reading the school from the tag that
 * appendPage stored on the row. Taps are ignored when there is no listener or no tag.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;

final class SchoolItemClickListener implements View.OnClickListener {
    private SchoolSelectView selectView;

    SchoolItemClickListener(SchoolSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        if (selectView.schoolSelectListener != null) {
            SelectSchoolSchool school = (SelectSchoolSchool) v.getTag();
            if (school != null) {
                selectView.schoolSelectListener.onSchoolSelected(school);
            }
        }
    }
}
