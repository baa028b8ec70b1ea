/*
 * Shows a list of circles followed, when allowed, by one create-group row, and routes taps on
 * either through a single listener. Item count and view type both derive from the held body:
 * positions below the list size are circle rows (type 0), and the position equal to the size, or
 * any position when the list is empty, is the create row (type 4).
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.viewholder.CircleInfoHolder;
import com.torbedor.k12.classgrade.viewholder.EmptyViewHolder;
import com.torbedor.k12.classgrade.model.bean.CircleBean;
import com.torbedor.k12.classgrade.model.bean.GroupHomeBody;
import com.torbedor.k12.classgrade.ui.widget.CreateGroupView;
import com.torbedor.k12.classgrade.ui.widget.HomeGroupItemView;

public final class GroupHomeAdapter extends RecyclerView.Adapter {
    private Context context;
    GroupHomeItemClickListener itemClickListener;
    private GroupHomeBody homeBody;

    public GroupHomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the body; the list is not refreshed here.
     */
    public final void setData(GroupHomeBody body) {
        homeBody = body;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than 4 gets a circle holder.
        if (viewType == 4) {
            CreateGroupView createGroupView = new CreateGroupView(context);
            holder = new EmptyViewHolder(createGroupView);
        } else {
            HomeGroupItemView homeGroupItemView = new HomeGroupItemView(context);
            holder = new CircleInfoHolder(homeGroupItemView);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            CircleInfoHolder circleInfoHolder = (CircleInfoHolder) holder;
            CircleBean bean = homeBody.list.get(position);
            circleInfoHolder.bindData(bean);
            circleInfoHolder.itemView.setOnClickListener(new CircleClickListener(this, bean));
        } else if (itemViewType == 4) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.itemView.setOnClickListener(new CreateGroupClickListener(this));
        }
    }

    @Override
    public final int getItemCount() {
        // One extra "create group" item when allowed and the list is empty or fully loaded
        int lenOfCreate;
        int listCount = getListCount();
        // A null body skips the access check and, having no list, yields just the create row.
        if (homeBody == null || homeBody.hasAccessCreateGroup()) {
            if (getListCount() == 0) {
                lenOfCreate = 1;
            } else if (homeBody.pageInfo != null && homeBody.pageInfo.page < homeBody.pageInfo.totalPage) {
                lenOfCreate = 0;
            } else {
                lenOfCreate = 1;
            }
        } else {
            lenOfCreate = 0;
        }
        return (lenOfCreate == 0 ? 0 : 1) + listCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // With an empty list the count is at most 1, so the first test covers the lone create row
        // at position 0.
        if (getListCount() == 0 || position == getListCount()) {
            return 4;
        }
        return 0;
    }

    private int getListCount() {
        if (homeBody != null && homeBody.list != null) {
            return homeBody.list.size();
        }
        return 0;
    }

    public final void setOGroupHomeItemClickListener(GroupHomeItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface GroupHomeItemClickListener {
        void onCreateGroupItemClick();

        void onGroupItemClick(CircleBean circleBean);
    }
}
