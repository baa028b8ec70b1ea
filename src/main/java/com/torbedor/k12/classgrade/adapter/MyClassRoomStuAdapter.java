/*
 * Shows class students in a RecyclerView, one ClassRoomStuView per row, bound from the list given
 * to setStudents. For a student user, setStudents moves the current user's entry to the front and
 * onBindViewHolder tags row 0; for a teacher no row is tagged. A row tap hands the student at the
 * bound position to an optional listener.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.adapter.viewholder.MyClassRoomStuViewHolder;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.ui.item.ClassRoomStuView;

import java.util.List;

public class MyClassRoomStuAdapter extends RecyclerView.Adapter<MyClassRoomStuViewHolder> {

	public interface IOnStuItemClickListener {
		void onStuItemClick(CornerStudent s);

	}

	private Context mContext;
	private IOnStuItemClickListener mOnStuItemClickListener;
	private List<CornerStudent> mStudents;
	private boolean isTeacherRole;

	public MyClassRoomStuAdapter(Context context, boolean isTeacherRole) {
		mContext = context;
		this.isTeacherRole = isTeacherRole;
	}

	@Override
	public MyClassRoomStuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyClassRoomStuViewHolder(new ClassRoomStuView(mContext));
	}

	@Override
	public void onBindViewHolder(MyClassRoomStuViewHolder holder, final int position) {
		holder.bindData(mStudents.get(position));
		if (!isTeacherRole) {
			holder.showTag(position == 0);
		} else {
			holder.showTag(false);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnStuItemClickListener != null) {
					CornerStudent s = mStudents.get(position);
					mOnStuItemClickListener.onStuItemClick(s);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mStudents == null ? 0 : mStudents.size();
	}

	public void setStudents(List<CornerStudent> students) {
		//学生角色默认我自己显示在第一个位置
		if(!isTeacherRole && students != null && students.size() > 1) {
			// The first student whose usr equals PluginRely.getUserName() is moved to index 0 of
			// the passed list itself, which the adapter then keeps. If none matches, the order is
			// unchanged. This method does not notify, so the rows are redrawn separately.
			CornerStudent me = null;
			String myUserId = PluginRely.getUserName();
			for (CornerStudent s : students) {
				String usr = s.usr;
				if(usr.equals(myUserId)) {
					me = s;
					break;
				}
			}
			if(me != null) {
				students.remove(me);
				students.add(0,me);
			}
		}
		mStudents = students;
	}

	public void setOnStuItemClickListener(IOnStuItemClickListener onStuItemClickListener) {
		this.mOnStuItemClickListener = onStuItemClickListener;
	}
}
