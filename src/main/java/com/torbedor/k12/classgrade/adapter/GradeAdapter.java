/*
 * Lists grades and highlights the one at selectedPosition, which starts at the first row. Each
 * bound row gets a GradeClickListener holding its position. A tap moves the highlight through
 * setSelectPosition and then reports the grade to gradeClickListener. The highlighted row shows
 * its left bar and selected state, and the last row hides its divider.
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

/**
 * @Description: 选择班级的 年级列表 的 adapter 类
 */

public final class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeViewHolder> {
    List<GradeToSelect> grades;
    /**
     * An index into grades. Its value of 0 means the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;

    OnGradeClickListener gradeClickListener;

    public GradeAdapter(Context context, List<GradeToSelect> grades) {
        this.grades = grades;
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_class_grade_rv, null, false);
        GradeViewHolder holder = new GradeViewHolder(rootView);
        holder.leftBar = rootView.findViewById(R.id.left_bar);
        holder.dividerLine = rootView.findViewById(R.id.divide_line);

        holder.gradeNameView = (TextView) rootView.findViewById(R.id.grade_name_tv);
        // Stored in the holder's own itemView field, which hides ViewHolder.itemView; both refer
        // to rootView.
        holder.itemView = rootView;
        return holder;
    }

    public void setSelectPosition(int position) {
        // Negative values and the current position are ignored, so tapping the grade that is
        // already highlighted does not rebind the list.
        if (position >= 0 && position != selectedPosition) {
            selectedPosition = position;

            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(GradeViewHolder holder, int position) {

        GradeToSelect gradeItem = grades.get(position);
        String gradeName = gradeItem.getName();
        String gradeId = gradeItem.getId();
        holder.gradeNameView.setText(gradeName);

        if (selectedPosition == position) {
            holder.leftBar.setVisibility(View.VISIBLE);
            holder.itemView.setSelected(true);
        } else {
            holder.leftBar.setVisibility(View.INVISIBLE);
            holder.itemView.setSelected(false);
        }

        // Only the last row hides its divider; with 4 grades, that is position 3.
        if (position == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // The listener keeps the position from bind time rather than reading the holder's position
        // when tapped.
        holder.itemView.setOnClickListener(new GradeClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    final class GradeViewHolder extends RecyclerView.ViewHolder {
        private View leftBar;
        private View dividerLine;
        private TextView gradeNameView;
        private View itemView;

        public GradeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnGradeClickListener(OnGradeClickListener gradeClickListener) {
        this.gradeClickListener = gradeClickListener;
    }

    public interface OnGradeClickListener {
        void onGradeClick(GradeToSelect grade);
    }
}
