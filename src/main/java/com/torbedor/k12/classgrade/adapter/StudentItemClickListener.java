/*
 * Passes the student at a bound row position to the adapter's StudentClickListener when that row
 * is clicked.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.CornerStudent;

final class StudentItemClickListener implements View.OnClickListener {
    private StudentAdapter adapter;
    private int position;

    StudentItemClickListener(StudentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener and the list are read when the click happens, so a listener set after
        // binding still receives clicks.
        if (adapter.listener != null) {
            CornerStudent student = adapter.students.get(position);
            adapter.listener.onStuItemClick(student);
        }
    }
}
