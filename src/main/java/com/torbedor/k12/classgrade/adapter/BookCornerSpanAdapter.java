/*
 * Binds a list of class book corners to RecyclerView rows, one ClassBookCornerHolder per corner.
 * Each holder is prepared once at creation with the context and presenter, then on every bind
 * receives its corner data and the current span count. The list and the span count are plain
 * fields set from outside, and setting them notifies nothing, so callers must refresh the adapter
 * themselves.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.viewholder.ClassBookCornerHolder;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.presenter.TeacherManagerBookCornerPresenter;

import java.util.List;

public final class BookCornerSpanAdapter extends RecyclerView.Adapter<ClassBookCornerHolder> {
    private Context context;
    /**
     * Column count handed to every holder on bind; it is 3 until setCalcSpanCount changes it.
     */
    private int spanCount = 3;
    private List<ClassBookCorner> corners;
    private TeacherManagerBookCornerPresenter presenter;

    public BookCornerSpanAdapter(Context context, TeacherManagerBookCornerPresenter p) {
        this.context = context;
        presenter = p;
    }

    @Override
    public ClassBookCornerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the inflater builds no layout parameters from the item's
        // root attributes.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_manager_book_corner, null, false);
        ClassBookCornerHolder classBookCornerHolder = new ClassBookCornerHolder(v);
        classBookCornerHolder.onCreateViewHolder(context, presenter);
        return classBookCornerHolder;
    }

    @Override
    public void onBindViewHolder(ClassBookCornerHolder holder, int position) {
        // 第一项不显示分隔线
        if (position == 0) {
            holder.divideView.setVisibility(View.GONE);
        } else {
            holder.divideView.setVisibility(View.VISIBLE);
        }
        holder.bindViewHolder(corners.get(position));
        // Applied on bind only, so a new span count reaches rows when they are rebound.
        holder.setSpanCount(spanCount);
    }

    public void setCalcSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        return corners == null ? 0 : corners.size();
    }

    /**
     * Keeps the given list reference and makes no notify call.
     */
    public void setCorners(List<ClassBookCorner> corners) {
        this.corners = corners;
    }
}
