/*
 * Turns a list of chapter items into rows of the item_view_book_chapter_task layout, each filled
 * by a SimpleBookChapterHolder. A tap on a row passes that row's chapter to the registered
 * IOnItemClickListener. A flag decides whether the last row keeps its divider line.
 */
package com.torbedor.k12.classgrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.viewholder.SimpleBookChapterHolder;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;

import java.util.List;

public class ViewBookChapterOfTaskAdapter extends RecyclerView.Adapter<SimpleBookChapterHolder> {

    private List<ChapterItem> chapterList;

    private IOnItemClickListener mOnItemClickListener;

    private boolean isLastDivideLineHidden;

    @Override
    public SimpleBookChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_book_chapter_task, null, false);
        final SimpleBookChapterHolder viewHolder = new SimpleBookChapterHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleBookChapterHolder viewHolder, final int position) {
        final ChapterItem item = chapterList.get(position);
        viewHolder.bindData(item);
        // Only the last row can lose its divider, and only when the flag is set. With 3 items and
        // the flag true, positions 0 and 1 show the line and position 2 hides it.
        viewHolder.setDivideLineVisible(position != getItemCount() - 1 || !isLastDivideLineHidden);
        if (item != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reads the chapter the holder stored in bindData, not the captured item,
                        // so the click reports what the holder currently shows.
                        mOnItemClickListener.onItemClick(viewHolder.mChapterItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so nothing is bound before setChapterList is
        // called.
        return chapterList == null ? 0 : chapterList.size();
    }

    /**
     * Keeps the caller's list as given; this method does not refresh rows that are already bound.
     */
    public void setChapterList(List<ChapterItem> chapterList) {
        this.chapterList = chapterList;
    }

    public void setOnItemClickListener(IOnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    public void setIsLastDivideLineHidden(boolean isGone) {
        this.isLastDivideLineHidden = isGone;
    }

    public boolean isLastDivideLineHidden() {
        return isLastDivideLineHidden;
    }

    public interface IOnItemClickListener {
        void onItemClick(ChapterItem chapterItem);
    }
}
