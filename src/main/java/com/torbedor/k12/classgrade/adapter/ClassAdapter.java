/*
 * Drives a RecyclerView of class names whose behaviour depends on one of three modes fixed at
 * construction. Rows come from two lists read through getItem: the ClassSelected list comes first,
 * then the ClassBean list, and any position past both gives null. In the default mode, tapping a
 * ClassBean row records it as selectedClass and reports it to stuSelectListener through
 * ClassBeanClickListener. In the add-student mode, rows are wired to SelectedClassClickListener,
 * which drops ClassSelected rows and reports them to removeListener. Every setter and add or
 * remove method ends with notifyDataSetChanged, so all rows rebind after each change.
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
 * @Description: 班级选择面板的班级列表adapter
 */

public final class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.SelectedClassViewHolder> {
    // 表示给定mode 为  默认模式
    private final static int NORMAL_MODE = 1;
    // 表示给定mode 为  添加学生 编辑模式
    private final static int ADD_STUDENT_MODE = 2;
    // 表示给定mode 为  修改班级 编辑模式
    private final static int EDIT_CLASS_MODE = 3;

    /**
     * One of NORMAL_MODE, ADD_STUDENT_MODE or EDIT_CLASS_MODE. Any other value makes
     * onBindViewHolder set nothing and makes getItemCount count both lists.
     */
    private int mode;
    /**
     * Package-visible so ClassBeanClickListener can write it on a tap. In the default mode it is
     * compared with equals to mark exactly the matching row as selected.
     */
    ClassBean selectedClass;
    private List<ClassBean> createdClasses;

    /**
     * Package-visible so SelectedClassClickListener can remove from it directly. It fills the
     * first positions of the combined list, and the size getters treat null as empty.
     */
    List<ClassSelected> selectedClasses;
    OnClassRemoveListener removeListener;
    OnStuSelectClassListener stuSelectListener;

    /**
     * The context is not kept; only the mode is stored.
     */
    public ClassAdapter(Context context, int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public SelectedClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so this call does not apply layout params
        // from the XML root.
        View rootView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_select_class_class_rv, null, false);
        SelectedClassViewHolder holder = new SelectedClassViewHolder(rootView);
        holder.nameView = (TextView) rootView.findViewById(R.id.class_name_tv);
        rootView.findViewById(R.id.class_name_tv).setBackgroundResource(R.drawable.selector_bg_grade_and_class_bg);
        if (mode == ADD_STUDENT_MODE) {
            // 该模式下班级名使用软件层绘制
            rootView.findViewById(R.id.class_name_tv).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectedClassViewHolder holder, int position) {
        // Looks the row up by the holder's adapter position rather than the position argument;
        // both index the same combined list.
        Object item = getItem(holder.getAdapterPosition());

        switch (mode) {
            // Only ClassBean rows are drawn here. State 3 first resets the row to enabled and
            // unselected, then the equals check reselects the row matching selectedClass, so a
            // recycled holder does not keep an old selection.
            case NORMAL_MODE:
                if (item instanceof ClassBean) {
                    ClassBean selecteds = (ClassBean) item;
                    String classbeanName;
                    holder.nameView.setText(classbeanName = selecteds.getGradeClassName());
                    updateViewHolderState(holder, 3);
                    if (selecteds.equals(selectedClass)) {
                        updateViewHolderState(holder, 1);
                    }

                    holder.nameView.setOnClickListener(new ClassBeanClickListener(this, selecteds));
                }

                break;
            case ADD_STUDENT_MODE:
                // A null item is a position past both lists. With getItemCount fixed at 5, one
                // selected and two created classes leave positions 3 and 4 as blank, disabled
                // slots.
                if (item == null) { //可添加班级
                    holder.nameView.setEnabled(false);
                    holder.nameView.setText("");
                    updateViewHolderState(holder, 2);
                } else if(item instanceof ClassSelected){
                    ClassSelected stuSelectClassItem = (ClassSelected) item;
                    String classbeanName;
                    classbeanName = stuSelectClassItem.getGradeToSelect().getName() + stuSelectClassItem.getName();
                    updateViewHolderState(holder, 1);
                    holder.nameView.setText(classbeanName);
                } else if (item instanceof ClassBean) {
                    ClassBean selecteds = (ClassBean) item;
                    String classbeanName;
                    holder.nameView.setText(classbeanName = selecteds.getGradeClassName());
                    updateViewHolderState(holder, 3);
                }

                // Every row in this mode gets the listener, blank slots included; the listener
                // itself ignores anything that is not a ClassSelected.
                holder.nameView.setOnClickListener(new SelectedClassClickListener(this, holder));
                break;
            case EDIT_CLASS_MODE:
                // Starts empty so that an item of neither type shows blank text. Because the text
                // is set again below for both branches, a ClassBean row shows its grade-class
                // name.
                String classbeanName = "";
                if (item instanceof ClassSelected) {
                    ClassSelected stuSelectClassItem = (ClassSelected) item;
                    classbeanName = stuSelectClassItem.getGradeToSelect().getName() + stuSelectClassItem.getName();
                    holder.nameView.setText(classbeanName);
                } else if (item instanceof ClassBean) {
                    ClassBean classBean = (ClassBean) item;
                    classbeanName = classBean.getGradeClassName();
                }

                updateViewHolderState(holder, 3);
                holder.nameView.setText(classbeanName);
                break;
        }
    }

    public void setSelectedClass(ClassBean selectedClass) {
        this.selectedClass = selectedClass;
    }

    /**
     * State 1 makes a row enabled and selected, state 2 makes it disabled and unselected, and any
     * other value, such as 3, makes it enabled and unselected.
     */
    public void updateViewHolderState(SelectedClassViewHolder holder, int state) {
        switch (state) {
            case 1:
                holder.nameView.setEnabled(true);
                holder.nameView.setSelected(true);
                break;
            case 2:
                holder.nameView.setSelected(false);
                holder.nameView.setEnabled(false);
                break;
            default:
                holder.nameView.setEnabled(true);
                holder.nameView.setSelected(false);
                break;
        }
    }

    /**
     * 以当前列表状态为大前提，得到给定的该下标对应的班级对象
     */
    public Object getItem(int position) {
        // Positions index ClassSelected items first, then ClassBean items. With 2 selected and 3
        // created, position 1 gives selectedClasses[1], position 4 gives createdClasses[2], and
        // position 5 or higher gives null.
        Object item;

        int classToCreateSize = getCreatedClassNum();
        int createdClassSize = getSelectedClassToCreateNum();

        if (position < createdClassSize) { //从课堂要创建的班级里面取
            item = selectedClasses.get(position);
        } else if (position < createdClassSize + classToCreateSize) {
            item = createdClasses.get(position - createdClassSize);
        } else { //无
            item = null;
        }

        return item;
    }

    @Override
    public int getItemCount() {
        // Add-student mode shows five slots whatever the list sizes, so items past position 4 are
        // not shown. Other modes show exactly the items in both lists.
        if (mode == ADD_STUDENT_MODE) {
            return 5;
        } else {
            return getCreatedClassNum() + getSelectedClassToCreateNum();
        }
    }

    /**
     * 得到已经创建成功的班级数
     */
    public int getCreatedClassNum() {
        return createdClasses == null ? 0 : createdClasses.size();
    }

    public List<ClassBean> getCratedClassList() {
        return createdClasses;
    }

    public int getCreatedAndSelectedCount() {
        int count = 0;

        count += getCreatedClassNum();
        count += getSelectedClassToCreateNum();

        return count;
    }

    /**
     * 得到在选择的班级数
     */
    public int getSelectedClassToCreateNum() {
        return selectedClasses == null ? 0 : selectedClasses.size();
    }

    /**
     * Creates the list on first use and inserts each new entry at index 0, so the latest choice
     * appears first.
     */
    public void addSelectedClass(GradeToSelect grade, ClassToSelect selectedClass) {
        if (selectedClasses == null) {
            selectedClasses = new ArrayList<>();
        }

        ClassSelected classBean = ClassSelected.createClassSelectedBy(grade, selectedClass);

        selectedClasses.add(0, classBean);

        notifyDataSetChanged();
    }

    /**
     * Uses List.remove(Object), so the match depends on the list elements' equals.
     */
    public void removeSelectedClass(ClassToSelect selectedClass) {
        selectedClasses.remove(selectedClass);

        notifyDataSetChanged();
    }

    /**
     * Stores the given list by reference; later changes to it show up at the next rebind.
     */
    public void setClassData(List<ClassBean> data) {
        createdClasses = data;

        notifyDataSetChanged();
    }

    public void setClassSelectedList(List<ClassSelected> selectedClasses) {
        this.selectedClasses = selectedClasses;
        notifyDataSetChanged();
    }

    public List<ClassSelected> getClassSelectedList() {
        return selectedClasses;
    }

    /**
     * nameView is filled in by onCreateViewHolder, not by the constructor.
     */
    public final class SelectedClassViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public SelectedClassViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnSelectedClassRemoveListener(OnClassRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setOnStuSelectClassListener(OnStuSelectClassListener listener) {
        this.stuSelectListener = listener;
    }

    /**
     * SelectedClassClickListener calls this after the entry has already been removed from the
     * list.
     */
    public interface OnClassRemoveListener {
        void onClassRemove(ClassSelected selectedClass);
    }

    /**
     * ClassBeanClickListener calls this after selectedClass has been updated and the rows told to
     * rebind.
     */
    public interface OnStuSelectClassListener {
        void onStuSelectClass(ClassBean selectedClass);
    }
}
