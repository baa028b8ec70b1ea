/*
 * Lists the books of a group book corner in a RecyclerView and reports a tapped book through a
 * listener; the body is set before display and read on each count and bind.
 */
package com.torbedor.k12.classgrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.viewholder.CornerBookHolder;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.GroupBookCornerBody;

public final class CornerBookAdapter2 extends RecyclerView.Adapter<CornerBookHolder> {
    private GroupBookCornerBody cornerBody;
    /**
     * Package-private so the click listener reads whichever listener is current at tap time, not
     * at bind time.
     */
    ItemClickListener itemClickListener;

    @Override
    public final CornerBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corner_book, null, false);
        return new CornerBookHolder(view);
    }

    @Override
    public final void onBindViewHolder(CornerBookHolder holder, int position) {
        CornerBook book = cornerBody.books.get(position);
        holder.bindViewHolder(book);
        holder.setViewType(0);
        holder.setSelectable(false);
        // A new listener per bind keeps the click tied to the book now shown in this recycled
        // holder.
        holder.itemView.setOnClickListener(new CornerBookClickListener2(this, book));
    }

    public final void setBookCorner(GroupBookCornerBody body) {
        // A null body is ignored, so the previously set books stay.
        if (body != null) {
            cornerBody = body;
        }
    }

    @Override
    public final int getItemCount() {
        if (cornerBody != null && cornerBody.books != null) {
            return cornerBody.books.size();
        }
        return 0;
    }

    public final void setOnGroupBookCornerBookItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onGroupCornerBookItemClick(CornerBook book);
    }
}
