/*
 * Shows the members of a class as rows with an avatar, a name, a tag for students who have not
 * registered and a delete button. View lookups happen once when a holder is created, and each bind
 * refills them from a StudentInClass. Delete taps go through DeleteClickListener, which reads the
 * students and deleteListener fields directly, hence their package visibility, and resolves the
 * student from the holder's position at click time.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.StudentInClass;
import com.torbedor.k12.classgrade.ui.widget.MultiShapeView;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.List;

public final class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.StudentViewHolder> {
    /**
     * Kept as the reference given to the constructor, with no setter; changes are made to this
     * list and then notified.
     */
    List<StudentInClass> students;
    OnDeleteBtnClickListener deleteListener;
    private Context context;

    public StudentListAdapter(Context context, List<StudentInClass> students) {
        this.students = students;
        this.context = context;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_member, null, false);
        final StudentViewHolder studentViewHolder = new StudentViewHolder(v);
        studentViewHolder.nameView = (TextView) v.findViewById(R.id.tv_student_name);
        studentViewHolder.avatarView = (MultiShapeView) v.findViewById(R.id.iv_header);
        // Stored as plain views, since only visibility and click listeners are set on them.
        studentViewHolder.deleteButton = v.findViewById(R.id.btn_delete_student);
        studentViewHolder.notRegisteredTag = v.findViewById(R.id.tag_not_register);
        // The row itself gets no click listener; only the delete button, wired on bind, reacts to
        // taps.
        v.setOnClickListener(null);
        return studentViewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentViewHolder holder, int position) {
        // Uses the bind argument, which stays valid while layout changes are pending.
        StudentInClass student = students.get(position);
        holder.avatarView.setImageDefault(VolleyLoader.getInstance().get(context, R.drawable.set_teacher_info_header_default));
        String studentNameStr = student.getUserName();
        String avatar = student.getAvatar();
        holder.nameView.setText(studentNameStr);
        CommonUtils.setCover(holder.avatarView, avatar);
        // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not shift
        // between registered and unregistered students.
        holder.notRegisteredTag.setVisibility(student.isRegistered() ? View.INVISIBLE : View.VISIBLE);
        // A fresh listener per bind ties the button to this holder, and the student is looked up
        // only when clicked.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return students == null ? 0 : students.size();
    }

    /**
     * Read at click time by DeleteClickListener, so it can be set or replaced after rows are
     * bound.
     */
    public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener listener) {
        deleteListener = listener;
    }

    public interface OnDeleteBtnClickListener {
        void onDeleteBtnClick(StudentInClass student);
    }

    final class StudentViewHolder extends RecyclerView.ViewHolder {
        private MultiShapeView avatarView;
        private TextView nameView;
        private View deleteButton;
        private View notRegisteredTag;

        public StudentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
