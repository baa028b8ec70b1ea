/*
 * Shows the classes of one grade as toggleable items. Each row's state comes from two lists. A
 * class already created, matched by grade id and class id against the current grade, is disabled.
 * A class in the selected list shows as selected. Any other class stays enabled only while created
 * plus selected is below five. ClassSelectClickListener toggles rows through addSelectItem and
 * removeSelectItem, which both rebind every row so the five-item limit is applied again
 * everywhere. isClassCreated returns false while grade is unset, and isClassSelected builds its
 * probe from grade, so the grade should be set before these checks matter.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassSelected;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择班级页面的班级adapter
 */

public final class ClassSelectAdapter extends RecyclerView.Adapter<ClassSelectAdapter.ClassSelectViewHolder> {

    private List<ClassBean> createdClasses;
    private List<ClassSelected> selectedClasses;
    /**
     * The grade whose classes are shown. It is package-visible so ClassSelectClickListener can
     * build ClassSelected entries for it.
     */
    GradeToSelect grade;
    List<ClassToSelect> classes;
    OnClassSelectListener selectListener;

    public ClassSelectAdapter(Context context, List<ClassToSelect> classes) {
        this.classes = classes;
    }

    @Override
    public ClassSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_class_class_rv, null, false);
        ClassSelectViewHolder holder = new ClassSelectViewHolder(rootView);
        holder.classNameView = (TextView) rootView.findViewById(R.id.class_name_tv);

        return holder;
    }

    @Override
    public void onBindViewHolder(ClassSelectViewHolder holder, int position) {
        ClassToSelect classBean = classes.get(position);
        // Created classes take precedence: they are disabled even if they also appear in the
        // selected list.
        boolean isClassCreated = isClassCreated(classBean);
        if (!isClassCreated) {
            boolean isClassSelected = isClassSelected(classBean);
            if (isClassSelected) {
                holder.classNameView.setEnabled(true);
                holder.classNameView.setSelected(true);
            } else {
                // The limit of five counts created and selected classes together. For example, 3
                // created and 2 selected gives 5, so every unselected row is disabled while the
                // two selected rows stay enabled and can be deselected.
                int count = getCreatedAndSelectedCount();

                if (count < 5) {
                    holder.classNameView.setEnabled(true);
                    holder.classNameView.setSelected(false);
                } else {
                    holder.classNameView.setEnabled(false);
                    holder.classNameView.setSelected(false);
                }
            }
        } else {
            holder.classNameView.setEnabled(false);
            holder.classNameView.setSelected(false);
        }

        holder.classNameView.setText(classBean.getName());

        holder.classNameView.setOnClickListener(new ClassSelectClickListener(this, holder));
    }

    public void addSelectItem(ClassToSelect classBean) {
        if (selectedClasses == null) {
            selectedClasses = new ArrayList<>();
        }

        // Entries are appended to the end here, whereas ClassAdapter.addSelectedClass inserts at
        // the front.
        ClassSelected selected = ClassSelected.createClassSelectedBy(grade, classBean);
        selectedClasses.add(selected);

        notifyDataSetChanged();
    }

    public void removeSelectItem(ClassToSelect classBean) {
        if (selectedClasses != null) {
            // Rebinds only when an element equal to the argument was actually removed.
            if (selectedClasses.remove(classBean)) {
                notifyDataSetChanged();
            }
        }
    }

    public void setData(List<ClassToSelect> classBeens) {
        this.classes = classBeens;
        notifyDataSetChanged();
    }

    public int getCreatedAndSelectedCount() {
        int count = 0;

        if (createdClasses != null) {
            count += createdClasses.size();
        }

        if (selectedClasses != null) {
            count += selectedClasses.size();
        }

        return count;
    }

    public int getSelectedCount() {
        int count = 0;

        if (selectedClasses != null) {
            count = selectedClasses.size();
        }

        return count;
    }

    /**
     * 给定的classToSelect 与 集合selectedClasses 中的其中一个对象相等
     */
    public boolean isClassSelected(ClassToSelect classToSelect) {
        boolean isClassSelected = false;

        if (selectedClasses != null) {
            if (classToSelect != null) {
                // Tests membership by building a fresh ClassSelected for the current grade and
                // relying on the list elements' equals.
                ClassSelected classBean = ClassSelected.createClassSelectedBy(grade, classToSelect);
                isClassSelected = selectedClasses.contains(classBean);
            }
        }
        return isClassSelected;
    }

    public boolean isClassCreated(ClassToSelect classToSelect) {
        // Returns false while the grade or the created list is unset. Otherwise a class counts as
        // created when some ClassBean carries both the current grade id and this class id.
        if (grade != null && createdClasses != null) {
            String gradeId = grade.getId();

            String id = classToSelect.getId();

            for (ClassBean classBean : createdClasses) {
                if (gradeId.equals(classBean.tGradeId) && id.equals(classBean.tClassId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    public List<ClassBean> getCreatedClassList() {
        return createdClasses;
    }

    /**
     * Does not call notifyDataSetChanged, so rows reflect the new list only at the next rebind,
     * such as after setGrade.
     */
    public void setCreatedClassList(List<ClassBean> createdClassList0) {
        this.createdClasses = createdClassList0;
    }

    /**
     * Changing the grade rebinds every row, because both the created and the selected checks
     * depend on it.
     */
    public void setGrade(GradeToSelect grade) {
        this.grade = grade;
        notifyDataSetChanged();
    }

    public List<ClassSelected> getSelectedClassList() {
        return selectedClasses;
    }

    public void setSelectedClassList(List<ClassSelected> selectedClassList0) {
        this.selectedClasses = selectedClassList0;

        notifyDataSetChanged();
    }

    public final class ClassSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView classNameView;

        public ClassSelectViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnClassSelectedListener(OnClassSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * ClassSelectClickListener passes these a ClassSelected built for the current grade and does
     * not use the returned boolean.
     */
    public interface OnClassSelectListener {
        boolean onClassSelect(ClassToSelect classbean);
        boolean onClassDisSelect(ClassToSelect classbean);
    }
}
