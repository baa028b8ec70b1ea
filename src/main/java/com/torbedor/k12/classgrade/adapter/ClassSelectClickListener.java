/*
 * Toggles one class in the grade's class list when its row is tapped. It reads the row's current
 * adapter position and ignores classes that are already created. Otherwise it removes the class
 * from the adapter's selected list or adds it, then notifies selectListener if one is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.ClassSelected;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;

/**
 * @Description: 选择班级的班级列表的点击事件类
 */

final class ClassSelectClickListener implements View.OnClickListener {
    private ClassSelectAdapter classAdapter;
    private ClassSelectAdapter.ClassSelectViewHolder holder;

    ClassSelectClickListener(ClassSelectAdapter classAdapter, ClassSelectAdapter.ClassSelectViewHolder holder) {
        this.classAdapter = classAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int index = holder.getAdapterPosition();
        // getAdapterPosition returns a negative value while the holder has no valid position, for
        // example during a pending layout after a data change, so such taps are ignored.
        if (index >= 0) {
            ClassToSelect selectedClass = classAdapter.classes.get(index);
            boolean isClassCreated = classAdapter.isClassCreated(selectedClass);

            // onBindViewHolder also disables created classes; this check ignores the tap
            // regardless of the view's state.
            if (isClassCreated) {
                return;
            }

            boolean isClassSelected = classAdapter.isClassSelected(selectedClass);

            if (isClassSelected) {
                classAdapter.removeSelectItem(selectedClass);

                if (classAdapter.selectListener != null) {
                    // The listener receives a new ClassSelected for the current grade, not the
                    // element that was removed from the list.
                    ClassSelected classBen = ClassSelected.createClassSelectedBy(classAdapter.grade, selectedClass);
                    classAdapter.selectListener.onClassDisSelect(classBen);
                }
            } else {
                classAdapter.addSelectItem(selectedClass);

                if (classAdapter.selectListener != null) {
                    ClassSelected classBen = ClassSelected.createClassSelectedBy(classAdapter.grade, selectedClass);
                    classAdapter.selectListener.onClassSelect(classBen);
                }
            }
        }
    }
}
