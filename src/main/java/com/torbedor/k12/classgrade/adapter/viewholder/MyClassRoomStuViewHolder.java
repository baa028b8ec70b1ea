/*
 * Wraps a ClassRoomStuView as the item view and hands tag display and student binding directly to
 * that view.
 */
package com.torbedor.k12.classgrade.adapter.viewholder;

import android.support.v7.widget.RecyclerView;

import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.ui.item.ClassRoomStuView;

public class MyClassRoomStuViewHolder extends RecyclerView.ViewHolder {

    public ClassRoomStuView classRoomStuView;

    public MyClassRoomStuViewHolder(ClassRoomStuView itemView) {
        super(itemView);
        classRoomStuView = itemView;
    }

    public void showTag(boolean isShow) {
        classRoomStuView.showTag(isShow);
    }

    public void bindData(CornerStudent stu) {
        classRoomStuView.bindData(stu);
    }
}
