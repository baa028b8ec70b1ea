/*
 * Handles a tap on a grade row. It first moves the adapter's highlight to the stored position,
 * then passes that grade to the adapter's gradeClickListener if one is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.GradeToSelect;

/**
 * @Description: 选择班级的年级列表的点击事件监听类
 */

final class GradeClickListener implements View.OnClickListener {
    private GradeAdapter gradeAdapter;
    private int position;

    GradeClickListener(GradeAdapter gradeAdapter, int position) {
        this.gradeAdapter = gradeAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        gradeAdapter.setSelectPosition(position);

        if (gradeAdapter.gradeClickListener != null) {
            gradeAdapter.gradeClickListener.onGradeClick(gradeAdapter.grades.get(position));
        }
    }
}
