/*
 * Removes a selected class from ClassAdapter when its row is tapped in add-student mode. Nothing
 * happens unless a removeListener is set and the row holds a ClassSelected. In that case the entry
 * is taken out of the adapter's list, all rows rebind, and the listener is told which entry was
 * removed.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.ClassSelected;

/**
 * @Description: 选择班级的选中班级列表的点击事件类
 */

final class SelectedClassClickListener implements View.OnClickListener {
    private ClassAdapter classAdapter;
    private ClassAdapter.SelectedClassViewHolder holder;

    SelectedClassClickListener(ClassAdapter adapter, ClassAdapter.SelectedClassViewHolder holder) {
        this.classAdapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (classAdapter.removeListener != null) {
            int position = holder.getAdapterPosition();

            Object classBeanObj = classAdapter.getItem(position);

            // Blank slots, which give null, and created ClassBean rows are ignored.
            if (classBeanObj == null || !(classBeanObj instanceof ClassSelected)) {
                return;
            }
            ClassSelected selectedClass = (ClassSelected)classBeanObj;

            String classbeanName;
            classbeanName = selectedClass.getGradeToSelect().getName() + selectedClass.getName();
            // Redraws the row as selected with its label before the list changes; the
            // notifyDataSetChanged below rebinds it anyway.
            classAdapter.updateViewHolderState(holder, 1);
            holder.nameView.setText(classbeanName);

            // Removes the entry from the adapter's list directly rather than through
            // removeSelectedClass, so the match depends on ClassSelected's equals.
            classAdapter.selectedClasses.remove(selectedClass);
            classAdapter.notifyDataSetChanged();
            classAdapter.removeListener.onClassRemove(selectedClass);
        }
    }
}
