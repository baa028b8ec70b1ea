/*
 * Displays classes as rows with the grade and class name, the teacher's name and the student
 * count. The view holder is a plain container whose text views are looked up once in
 * onCreateViewHolder, so binding only formats strings from the ClassBean and sets them. The list
 * may be given in the constructor or replaced later with setClassList.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

import java.util.List;

public final class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder> {
	private List<ClassBean> classes;
	private Context context;

	public ClassListAdapter(Context context, List<ClassBean> classes) {
		this.context = context;
		this.classes = classes;
	}

	@Override
	public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_class_class_list_rv, null, false);
		ClassViewHolder classViewHolder = new ClassViewHolder(v);
		// Lookups happen once per created holder, not per bind, and the fields are reached
		// directly since the holder is an inner class.
		classViewHolder.classNameView = (TextView) v.findViewById(R.id.class_name_tv);
		classViewHolder.studentNumView = (TextView) v.findViewById(R.id.stu_num_tv);
		classViewHolder.teacherNameView = (TextView) v.findViewById(R.id.teacher_name_tv);
		return classViewHolder;
	}

	@Override
	public void onBindViewHolder(ClassViewHolder holder, int position) {
		ClassBean bean = classes.get(position);
		// An empty or null name becomes an empty string before formatting; bean.teacher itself is
		// dereferenced and must be non-null.
		String teacherName = TextUtils.isEmpty(bean.teacher.name) ? "" : bean.teacher.name;
		String gradeAndClassName = bean.getGradeClassName();

		int studentCount = bean.count;

		// Both texts are built from string resources used as format patterns, filled with the
		// teacher name and the integer count.
		holder.teacherNameView.setText(context.getString(R.string.txt_teacher_name_pre, teacherName));
		holder.studentNumView.setText(context.getString(R.string.txt_stu_num_people, studentCount));
		holder.classNameView.setText(gradeAndClassName);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return classes == null ? 0 : classes.size();
	}

	/**
	 * Swaps the list reference without notifying, so the rows change only after the caller
	 * notifies the adapter.
	 */
	public void setClassList(List<ClassBean> classes) {
		this.classes = classes;
	}

	final class ClassViewHolder extends RecyclerView.ViewHolder {
		private TextView classNameView;
		private TextView teacherNameView;
		private TextView studentNumView;

		public ClassViewHolder(View itemView) {
			super(itemView);
		}
	}
}
