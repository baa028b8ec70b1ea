/*
 * Shows the classes of one grade as rows the user can toggle, and tracks the picked ones. Picked
 * classes plus already created classes are capped at five. The host supplies the grade through
 * setGrade, the created classes through setCreatedClassList and, optionally, an earlier selection
 * through setSelectedClassList. onBindViewHolder works out each row's enabled and selected flags
 * from those lists. A click toggles the row's entry in selectedClassList, rebinds all rows because
 * the cap can change every row's enabled state, and reports the change to OnClassSelectedListener.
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

public class SelectClassClassRvAdapter extends RecyclerView.Adapter<SelectClassClassRvAdapter.SelectClassClassViewHolder> {

    /**
     * Classes of the current grade, one per row. setData replaces the list and getItemCount reads
     * it, so it must not be null.
     */
    private List<ClassToSelect> dataList;
    private List<ClassBean> createdClassList;
    private GradeToSelect mGrade;
    /**
     * Created by addSelectItem on first use. When supplied through setSelectedClassList it is the
     * caller's own list, so toggles here change that list too.
     */
    private List<ClassSelected> selectedClassList;
    private Context mContext;

    public SelectClassClassRvAdapter(Context context, List<ClassToSelect> list){
        this.mContext = context;
        dataList = list;
    }

    @Override
    public SelectClassClassViewHolder onCreateViewHolder(ViewGroup viewGroup,int poition) {
        // With a null root the inflater does not apply the item root's own layout attributes.
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_class_class_rv, null, false);
        final SelectClassClassViewHolder selectClassClassViewHolder = new SelectClassClassViewHolder(view);
        selectClassClassViewHolder.classNameTv = (TextView) view.findViewById(R.id.class_name_tv);
        return selectClassClassViewHolder;
    }

    @Override
    public void onBindViewHolder(final SelectClassClassViewHolder selectClassClassViewHolder, int i) {
        ClassToSelect classItem = dataList.get(i);

        // The checks run in this order for a reason. A created class is tested first, so it stays
        // disabled even if it also sits in the selection. The cap only decides rows that are
        // neither created nor selected. Example: 3 created plus 2 selected gives 5, so every other
        // unselected row is disabled. The 2 selected rows stay enabled, so they can still be
        // deselected.
        if(isClassCreated(classItem)){  //已创建班级,不可点击
            selectClassClassViewHolder.classNameTv.setEnabled(false);
            selectClassClassViewHolder.classNameTv.setSelected(false);
        }else if(isClassSelected(classItem)){// 可点击、可选状态
            selectClassClassViewHolder.classNameTv.setEnabled(true);
            selectClassClassViewHolder.classNameTv.setSelected(true);
        }else if(getCreatedAndSelectedCount() < 5){ // 可点击不可选状态
            selectClassClassViewHolder.classNameTv.setEnabled(true);
            selectClassClassViewHolder.classNameTv.setSelected(false);
        }else{       // 不可点击不可选状态
            selectClassClassViewHolder.classNameTv.setEnabled(false);
            selectClassClassViewHolder.classNameTv.setSelected(false);
        }
        selectClassClassViewHolder.classNameTv.setText(classItem.getName());
        selectClassClassViewHolder.classNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured from i. The check below
                // skips NO_POSITION (-1), which RecyclerView reports while the holder is not bound
                // to a current position.
                int pos = selectClassClassViewHolder.getAdapterPosition();
                if (pos >= 0) {
                    ClassToSelect item = dataList.get(pos);
                    //如果已经创建过这个班级，则不进行任何操作,这个逻辑应该不会被触发
                    if(isClassCreated(item)){
                        return;
                    }
                    if(isClassSelected(item)){  // 取消选择
                        // A fresh ClassSelected built from mGrade and the item is passed, so
                        // removal matches the stored entry only through equals. The listener is
                        // given a second instance built the same way.
                        removeSelectItem(ClassSelected.createClassSelectedBy(mGrade, item));
                        if(onClassSelectedListener != null){
                            ClassSelected classSelected = ClassSelected.createClassSelectedBy(mGrade, item);
                            onClassSelectedListener.onClassDisSelect(classSelected);
                        }
                    }else{
                        // This branch runs only after isClassSelected returned false, so the same
                        // class is not added twice here. The click does not recheck the five-item
                        // cap; that limit rests only on the enabled flag set during binding.
                        addSelectItem(item);
                        if(onClassSelectedListener != null){
                            ClassSelected classSelected = ClassSelected.createClassSelectedBy(mGrade, item);
                            onClassSelectedListener.onClassSelect(classSelected);
                        }
                    }
                }
            }
        });
    }


    /**
     * Appends without a duplicate check. Every row is then rebound so the cap is applied again to
     * each one.
     */
    public void addSelectItem(ClassToSelect item){
        if(selectedClassList == null){
            selectedClassList = new ArrayList<>();
        }
        ClassSelected classSelected = ClassSelected.createClassSelectedBy(mGrade, item);
        selectedClassList.add(classSelected);
        notifyDataSetChanged();
    }

    /**
     * Uses List.remove(Object), so item must equal one of the stored ClassSelected entries. Rows
     * are rebound only when something was actually removed.
     */
    public void removeSelectItem(ClassToSelect item){
        if(selectedClassList != null){
           // The list holds ClassSelected entries, so item must be a ClassSelected to match.
           if(selectedClassList.remove(item)){
               notifyDataSetChanged();
           };
        }
    }

    public void setData(List<ClassToSelect> list){
        this.dataList = list;
        notifyDataSetChanged();
    }


    /**
     * This is the total compared against five in onBindViewHolder. A null list counts as zero.
     */
    public int getCreatedAndSelectedCount(){
        int createdCount = (createdClassList == null ? 0 : createdClassList.size());
        int selectedCount = (selectedClassList == null ? 0 : selectedClassList.size());
        return createdCount + selectedCount;
    }

    public int getSelectedCount(){
        return  selectedClassList == null ? 0 : selectedClassList.size();
    }


    /**
     * Builds the same ClassSelected form that addSelectItem stores, so the result depends on the
     * current mGrade. Returns false for a null item or before any selection exists.
     */
    public boolean isClassSelected(ClassToSelect item){
        if(selectedClassList != null && item != null){
            ClassSelected classSelected = ClassSelected.createClassSelectedBy(mGrade, item);
            return selectedClassList.contains(classSelected);
        }
        return false;
    }

    /**
     * True only when both the current grade's id and the item's id equal a created class's
     * tGradeId and tClassId. With no grade or no created list set, nothing counts as created. item
     * must not be null.
     */
    public boolean isClassCreated(ClassToSelect item){
        if(mGrade != null && createdClassList != null) {
            String gradeId = mGrade.getId();
            String classId = item.getId();
            for(ClassBean classBean : createdClassList){
                if(gradeId.equals(classBean.tGradeId) && classId.equals(classBean.tClassId)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ClassBean> getCreatedClassList() {
        return createdClassList;
    }

    /**
     * Does not notify, so rows already on screen keep their old state until the next rebind, for
     * example through setGrade.
     */
    public void setCreatedClassList(List<ClassBean> createdClassList) {
        this.createdClassList = createdClassList;
    }

    /**
     * Every row is rebound because both the created check and the selected check depend on the
     * grade.
     */
    public void setGrade(GradeToSelect grade){
        this.mGrade = grade;
        notifyDataSetChanged();
    }

    public List<ClassSelected> getSelectedClassList() {
        return selectedClassList;
    }

    /**
     * The reference is kept, so later toggles modify this same list object.
     */
    public void setSelectedClassList(List<ClassSelected> selectedClassList) {
        this.selectedClassList = selectedClassList;
        notifyDataSetChanged();
    }

    /**
     * classNameTv is assigned in onCreateViewHolder, not in this constructor.
     */
    public class SelectClassClassViewHolder extends RecyclerView.ViewHolder{
        private TextView classNameTv;
        public SelectClassClassViewHolder(View itemView) {
            super(itemView);
        }
    }



    //点击某一班级的Listener
    private OnClassSelectedListener onClassSelectedListener;

    public void setOnClassSelectedListener(OnClassSelectedListener onClassSelectedListener) {
        this.onClassSelectedListener = onClassSelectedListener;
    }

    /**
     * Both callbacks receive ClassSelected instances typed as ClassToSelect. The adapter ignores
     * their boolean results.
     */
    public interface OnClassSelectedListener{
        boolean onClassSelect(ClassToSelect classSelected);
        boolean onClassDisSelect(ClassToSelect classSelected);
    }

}
