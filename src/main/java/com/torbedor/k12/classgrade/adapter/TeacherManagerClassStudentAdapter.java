/*
 * Lists the students of a class for a teacher, each row with an avatar, a name, a tag for students
 * who have not registered and a delete button. Deletion is not done here: the tapped student is
 * handed to a listener, which decides what happens and must change the list and refresh. The
 * adapter keeps the list it was given by reference.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.StudentInClass;
import com.torbedor.k12.classgrade.ui.widget.MultiShapeView;
import com.torbedor.k12.classgrade.util.Util;

import java.util.List;

public class TeacherManagerClassStudentAdapter extends RecyclerView.Adapter<TeacherManagerClassStudentAdapter.ClassMemberViewHolder> {
    private List<StudentInClass> memberList;
    private Context mContext;
    private OnDeleteBtnClickListener onDeleteBtnClickListener;

    public TeacherManagerClassStudentAdapter(Context context, List<StudentInClass> dataList) {
        memberList = dataList;
        mContext = context;
    }


    @Override
    public ClassMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View retView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_member, null, false);
        ClassMemberViewHolder viewHolder = new ClassMemberViewHolder(retView);
        viewHolder.studentNameTv = (TextView) retView.findViewById(R.id.tv_student_name);
        viewHolder.headerImageView = (MultiShapeView) retView.findViewById(R.id.iv_header);
        viewHolder.deleteBtn = retView.findViewById(R.id.btn_delete_student);
        viewHolder.unRegisterTagView = retView.findViewById(R.id.tag_not_register);
        retView.setOnClickListener(null);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ClassMemberViewHolder viewHolder, int pos) {
        // The bind position is used here; the adapter position may be NO_POSITION (-1) while a
        // change is pending.
        StudentInClass mStudentInClass = memberList.get(pos);
        // The header is reset to the default image on every bind before Util.setCover gets the
        // avatar URL, since holders are reused across students.
        viewHolder.headerImageView.setImageDefault(getHeadDefault());
        String avatarUrl = "";
        String studentName = "";

        studentName = mStudentInClass.getUserName();
        avatarUrl = mStudentInClass.getAvatar();

        viewHolder.studentNameTv.setText(studentName);
        Util.setCover(viewHolder.headerImageView, avatarUrl);
        // INVISIBLE rather than GONE keeps the tag's space in the layout, so rows line up the same
        // for registered and unregistered students.
        viewHolder.unRegisterTagView.setVisibility(mStudentInClass.isRegistered() ? View.INVISIBLE : View.VISIBLE);

        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The student is looked up again at tap time, because the row's position can
                // change after binding; NO_POSITION during a pending change or removal ends the
                // tap without a call.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                StudentInClass mStudentInClass = memberList.get(adapterPosition);
                if (onDeleteBtnClickListener != null) {
                    onDeleteBtnClickListener.onDeleteBtnClick(mStudentInClass);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return memberList == null ? 0 : memberList.size();
    }


    /**
     * The default avatar bitmap is requested from VolleyLoader by drawable resource on every bind.
     */
    private Bitmap getHeadDefault() {
        return VolleyLoader.getInstance().get(mContext, R.drawable.set_teacher_info_header_default);
    }

    class ClassMemberViewHolder extends RecyclerView.ViewHolder {
        private View deleteBtn;
        private MultiShapeView headerImageView;
        private View unRegisterTagView;

        private TextView studentNameTv;

        public ClassMemberViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnDeleteBtnClickListener {
        void onDeleteBtnClick(StudentInClass mStudentInClass);
    }


    /**
     * Without a listener, taps on the delete button are ignored.
     */
    public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener deleteBtnClickListener) {
        onDeleteBtnClickListener = deleteBtnClickListener;
    }
}
