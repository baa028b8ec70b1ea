/*
 * Binds CornerStudent entries to StudentItemView rows and forwards row taps through
 * StudentItemClickListener to a StudentClickListener. When the adapter is not read-only,
 * setStudents moves the current user's entry to the front, and onBindViewHolder tags row 0.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.viewholder.StudentItemHolder;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.ui.student.StudentItemView;

import java.util.List;

public final class StudentAdapter extends RecyclerView.Adapter<StudentItemHolder> {

    /**
     * Package-private because StudentItemClickListener reads it when a row is clicked.
     */
    List<CornerStudent> students;
    private boolean readOnly;
    StudentClickListener listener;
    private Context context;

    public interface StudentClickListener {
        void onStuItemClick(CornerStudent student);
    }

    public StudentAdapter(Context context, boolean readOnly) {
        this.context = context;
        this.readOnly = readOnly;
    }

    @Override
    public final StudentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StudentItemView studentItemView = new StudentItemView(context);
        StudentItemHolder holder = new StudentItemHolder(studentItemView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(StudentItemHolder holder, int position) {
        holder.bindData(students.get(position));
        if (!readOnly) {
            // In editable mode, row 0 is always tagged, even when no entry matched the current
            // user's name.
            holder.showTag(position == 0 ? true : false);
        } else {
            holder.showTag(false);
        }
        holder.itemView.setOnClickListener(new StudentItemClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return students == null ? 0 : students.size();
    }

    public final void setStudents(List<CornerStudent> students) {
        // This rearranges the caller's list in place, moving the first entry whose usr equals the
        // current user name to the front. Lists with one entry or none, and read-only adapters,
        // keep their order. This method does not notify the adapter.
        if (!readOnly && students != null && students.size() > 1) {
            String userName = PluginRely.getUserName();
            CornerStudent tag = null;
            for (CornerStudent temp : students) {
                if (temp.usr.equals(userName)) {
                    tag = temp;
                    break;
                }
            }
            if (tag != null) {
                students.remove(tag);
                students.add(0, tag);
            }
        }
        this.students = students;
    }

    public final void setOnStuItemClickListener(StudentClickListener listener) {
        this.listener = listener;
    }
}
