/*
 * Shows grades as a single-choice list: one row at a time, the first one initially, is highlighted
 * with a side bar and a selected state. A row click stores its position through setSelectPosition,
 * which rebinds all rows so the old highlight clears. The click then passes that grade to
 * OnGradeClickListener. The host can also move the highlight directly with setSelectPosition.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;

import java.util.List;

public class SelectClassGradeRvAdapter extends RecyclerView.Adapter<SelectClassGradeRvAdapter.SelectClassGradeViewHolder>{

    private List<GradeToSelect> dataList;
    /**
     * Index of the highlighted row. Starting at 0 highlights the first grade before any click, and
     * the value is not bounded by the list size.
     */
    private int selectPosition = 0;
    private Context context;

    public SelectClassGradeRvAdapter(Context context,List<GradeToSelect> list){
        this.context = context;
        dataList = list;
    }


    @Override
    public SelectClassGradeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root the inflater drops the item root's layout attributes.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_class_grade_rv, null, false);
        SelectClassGradeViewHolder selectClassGradeViewHolder = new SelectClassGradeViewHolder(itemView);
        selectClassGradeViewHolder.letSideBarView = itemView.findViewById(R.id.left_bar);
        selectClassGradeViewHolder.divideLine = itemView.findViewById(R.id.divide_line);
        selectClassGradeViewHolder.gradeNameTv = (TextView) itemView.findViewById(R.id.grade_name_tv);
        // This is the same view as itemView. It carries both the click listener and the selected
        // state.
        selectClassGradeViewHolder.convertView = itemView;
        return selectClassGradeViewHolder;
    }


    /**
     * Ignores negative positions and repeats of the current one, which avoids a full rebind. A
     * position past the end is stored and simply matches no row.
     */
    public void setSelectPosition(int pos){
        if(pos >= 0 && pos != selectPosition){
            this.selectPosition = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(SelectClassGradeViewHolder selectClassGradeViewHolder, int position) {
        GradeToSelect item = dataList.get(position);
        String name = item.getName();
        String gradeId = item.getId();

        // The position from bind time is captured for the click handler. On click, the listener
        // reads dataList at that index.
        final int postion = position;
        selectClassGradeViewHolder.gradeNameTv.setText(name);
        if(selectPosition == position){
          selectClassGradeViewHolder.letSideBarView.setVisibility(View.VISIBLE);
          selectClassGradeViewHolder.convertView.setSelected(true);
        }else{
            selectClassGradeViewHolder.letSideBarView.setVisibility(View.INVISIBLE);
            selectClassGradeViewHolder.convertView.setSelected(false);
        }

        // Example: with four grades, only position 3 hides its divider.
        if(position == getItemCount() - 1){  //最后一个item不显示下分割线
            selectClassGradeViewHolder.divideLine.setVisibility(View.INVISIBLE);
        }else{
            selectClassGradeViewHolder.divideLine.setVisibility(View.VISIBLE);
        }

        selectClassGradeViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already highlighted skips the rebind in
                // setSelectPosition, but the listener is still notified.
                setSelectPosition(postion);
                if(onGradeClickListener != null){
                    onGradeClickListener.onGradeClick(dataList.get(postion));
                }
            }
        });
    }





    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class SelectClassGradeViewHolder extends RecyclerView.ViewHolder{
        private View letSideBarView;
        private View divideLine;
        private TextView gradeNameTv;
        private View convertView;

        public SelectClassGradeViewHolder(View itemView) {
            super(itemView);
        }



    }


    private OnGradeClickListener onGradeClickListener;

    public void setOnGradeClickListener(OnGradeClickListener onGradeClickListener) {
        this.onGradeClickListener = onGradeClickListener;
    }

    public interface OnGradeClickListener{
        void onGradeClick(GradeToSelect gradeToSelect);
    }
}
