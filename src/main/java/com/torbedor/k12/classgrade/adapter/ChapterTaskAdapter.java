/*
 * Lists chapter items in the book chapter task layout and reports row clicks through
 * OnItemClickListener. ChapterItemHolder does the field binding, while the adapter decides the
 * last row's divider and whether a row reacts to taps. The per-row ChapterTaskClickListener reads
 * itemClickListener directly at click time, which is why that field is package-visible.
 */
package com.torbedor.k12.classgrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.viewholder.ChapterItemHolder;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;

import java.util.List;

public final class ChapterTaskAdapter extends RecyclerView.Adapter<ChapterItemHolder> {
    OnItemClickListener itemClickListener;
    private List<ChapterItem> chapters;
    private boolean lastDivideLineHidden;

    @Override
    public ChapterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_book_chapter_task, null, false);
        return new ChapterItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChapterItemHolder holder, int position) {
        ChapterItem item = chapters.get(position);
        holder.bindData(item);
        // Only the final row can lose its divider, and only when lastDivideLineHidden is set; e.g.
        // with 3 items, position 2.
        holder.setDivideLineVisible(!(position == getItemCount() - 1 && lastDivideLineHidden));
        if (item != null) {
            holder.itemView.setOnClickListener(new ChapterTaskClickListener(this, holder));
            // Must follow setOnClickListener, which makes a view clickable; a chapter whose encStr
            // is null or empty is then made non-clickable.
            holder.itemView.setClickable(!(item == null || TextUtils.isEmpty(item.encStr)));
        }
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }

    /**
     * Keeps the reference without notifying, so the caller refreshes the adapter.
     */
    public void setChapterList(List<ChapterItem> chapters) {
        this.chapters = chapters;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setIsLastDivideLineHidden(boolean hidden) {
        lastDivideLineHidden = hidden;
    }

    public boolean isLastDivideLineHidden() {
        return lastDivideLineHidden;
    }

    public interface OnItemClickListener {
        void onItemClick(ChapterItem chapter);
    }
}
