/*
 * Shows a student's plan as a list of chapter rows, leaving binding and the divider to
 * SimpleBookChapterHolder. A flag can hide the divider under the last row, and taps go to an
 * optional listener with the chapter the holder holds at tap time.
 */
package com.torbedor.k12.classgrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.viewholder.SimpleBookChapterHolder;
import com.torbedor.k12.classgrade.model.bean.StuPlaneChapterItem;

import java.util.List;

public class StuPlanChapterItemAdapter extends RecyclerView.Adapter<SimpleBookChapterHolder> {

    private List<StuPlaneChapterItem> chapterList;
    private IOnItemClickListener mOnItemClickListener;
    private boolean isLastDivideLineHidden;

    @Override
    public SimpleBookChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_book_chapter_task, null, false);
        SimpleBookChapterHolder viewHolder = new SimpleBookChapterHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleBookChapterHolder viewHolder, int position) {
        StuPlaneChapterItem mStuPlanChapterItem = chapterList.get(position);
        viewHolder.bindData(mStuPlanChapterItem);
        // The divider shows on every row except the last one when the flag is set; with four items
        // and the flag on, only position 3 hides it.
        viewHolder.setDivideLineVisible(!(position == getItemCount() - 1 && isLastDivideLineHidden));
        if (mStuPlanChapterItem != null) {
            // The handler reads the chapter from the holder's own field at tap time rather than
            // the local variable; null chapters get no new handler.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(viewHolder.mStuPlanChapterItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    /**
     * Stores the list without refreshing; callers notify the adapter themselves.
     */
    public void setChapterList(List<StuPlaneChapterItem> chapterList) {
        this.chapterList = chapterList;
    }

    public interface IOnItemClickListener {
        void onItemClick(StuPlaneChapterItem item);
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect only on rows bound after the change.
     */
    public void setIsLastDivideLineHidden(boolean isHidden) {
        isLastDivideLineHidden = isHidden;
    }

    public boolean isLastDivideLineHidden() {
        return isLastDivideLineHidden;
    }
}
