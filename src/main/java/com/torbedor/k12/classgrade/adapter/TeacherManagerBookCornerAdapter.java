/*
 * Shows a teacher's class book corners, one group row per corner, with CornerBookGroupHolder doing
 * its own view setup and binding. Each new holder gets the context and the presenter so its own
 * controls can act; the adapter itself only sets the divider and hands over the corner.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.viewholder.CornerBookGroupHolder;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.presenter.TeacherManagerBookCornerPresenter;

import java.util.List;

public class TeacherManagerBookCornerAdapter extends RecyclerView.Adapter<CornerBookGroupHolder> {
    private List<ClassBookCorner> mCorners;
    private Context mContext;
    private TeacherManagerBookCornerPresenter mPresenter;

    public TeacherManagerBookCornerAdapter(Context context, TeacherManagerBookCornerPresenter cornerPresenter) {
        mContext = context;
        mPresenter = cornerPresenter;
    }

    @Override
    public CornerBookGroupHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View retView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teacher_manager_book_corner, viewGroup, false);

        CornerBookGroupHolder viewHolder = new CornerBookGroupHolder(retView);
        // The holder receives the presenter once at creation, so every row shares the same
        // presenter instance.
        viewHolder.onCreateViewHolder(mContext, mPresenter);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CornerBookGroupHolder holder, int pos) {
        // Only the first row hides the divider; both branches are needed because recycled holders
        // keep whatever visibility they had before.
        if (pos == 0) {
            holder.divideView.setVisibility(View.GONE);
        } else {
            holder.divideView.setVisibility(View.VISIBLE);
        }
        ClassBookCorner mCorner = mCorners.get(pos);

        holder.bindViewHolder(mCorner);
    }

    @Override
    public int getItemCount() {
        return mCorners == null ? 0 : mCorners.size();
    }

    /**
     * Stores the list without refreshing; the caller must notify the adapter.
     */
    public void setCorners(List<ClassBookCorner> corners) {
        this.mCorners = corners;
    }
}
