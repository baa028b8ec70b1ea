/*
 * Thin holder that passes tag visibility and CornerStudent binding straight to its
 * StudentItemView, which does all the view work; the holder keeps no state beyond that view.
 */
package com.torbedor.k12.classgrade.viewholder;

import android.support.v7.widget.RecyclerView;

import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.ui.student.StudentItemView;

public final class StudentItemHolder extends RecyclerView.ViewHolder {

    private StudentItemView studentView;

    public StudentItemHolder(StudentItemView itemView) {
        super(itemView);
        studentView = itemView;
    }

    public void showTag(boolean show) {
        studentView.showTag(show);
    }

    public void bindData(CornerStudent item) {
        studentView.bindData(item);
    }
}
