/*
 * Lists the classes a student is in and routes each row's quit button to the owning fragment,
 * which shows a confirmation dialog for that row. The adapter only reads the list it was given and
 * never changes it; the fragment supplies both the context used for string formatting and the
 * dialog.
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
import com.torbedor.k12.classgrade.fragment.StuManagerClassFragment;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

import java.util.List;

/**
 * Each row shows a class's name, teacher and student count, and a button that asks to quit the class.
 */
public class StuManagerClassRvAdapter extends RecyclerView.Adapter<StuManagerClassRvAdapter.StuManagerClassClassViewHolder> {
    private Context mContext;
    private List<ClassBean> mClassList;
    private StuManagerClassFragment mFragment;

    public StuManagerClassRvAdapter(StuManagerClassFragment fragment, List<ClassBean> classBeanList) {
        // The context comes from the fragment's activity, so the fragment must be attached when
        // the adapter is built; otherwise getActivity returns null and binding fails when it
        // formats strings.
        mContext = fragment.getActivity();
        mFragment = fragment;
        mClassList = classBeanList;
    }

    @Override
    public StuManagerClassClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_class_class_list_rv, parent, false);
        final StuManagerClassClassViewHolder viewHolder = new StuManagerClassClassViewHolder(itemView);
        viewHolder.classNameTv = (TextView) itemView.findViewById(R.id.class_name_tv);
        viewHolder.stuNumTv = (TextView) itemView.findViewById(R.id.stu_num_tv);
        viewHolder.teacherNameTv = (TextView) itemView.findViewById(R.id.teacher_name_tv);
        // The quit handler is set once per holder and reads the position at tap time, so it refers
        // to the row currently shown; NO_POSITION, seen while a row is being removed or a data
        // change awaits layout, is ignored.
        itemView.findViewById(R.id.exit_class_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mFragment.showExitConfirmDialog(position, mClassList.get(position));
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StuManagerClassClassViewHolder viewHolder, int position) {
        ClassBean mClassBean = mClassList.get(position);
        String teacherName = "";
        // An empty or null teacher name keeps the blank default, but the teacher object itself
        // must be present.
        if (TextUtils.isEmpty(mClassBean.teacher.name)) {
        } else {
            teacherName = mClassBean.teacher.name;
        }
        String className = mClassBean.getGradeClassName();
        int numOfStu = mClassBean.count;

        // Both labels come from format string resources, one filled with the teacher name and one
        // with the student count.
        viewHolder.teacherNameTv.setText(mContext.getString(R.string.txt_teacher_name_pre,
                teacherName));

        viewHolder.stuNumTv.setText(mContext.getString(R.string.txt_stu_num_people, numOfStu));

        viewHolder.classNameTv.setText(className);
    }


    @Override
    public int getItemCount() {
        return mClassList == null ? 0 : mClassList.size();
    }

    class StuManagerClassClassViewHolder extends RecyclerView.ViewHolder {
        private TextView classNameTv;
        private TextView stuNumTv;
        private TextView teacherNameTv;

        public StuManagerClassClassViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only swaps the list; the caller must notify the adapter for the rows to change.
     */
    public void setClassList(List<ClassBean> classBeanList) {
        mClassList = classBeanList;
    }
}
