/*
 * Reports the student of a tapped delete button to the list adapter's delete listener, looking the
 * student up by the holder's current adapter position at click time.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.StudentInClass;

final class DeleteClickListener implements View.OnClickListener {
    private StudentListAdapter adapter;
    private StudentListAdapter.StudentViewHolder holder;

    DeleteClickListener(StudentListAdapter adapter, StudentListAdapter.StudentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative position means the holder no longer maps to an item, so the click is dropped.
        if (position < 0) {
            return;
        }
        // Fetched before the null listener check.
        StudentInClass student = adapter.students.get(position);
        if (adapter.deleteListener == null) {
            return;
        }
        adapter.deleteListener.onDeleteBtnClick(student);
    }
}
