/*
 * Shows a teacher's chapters as a checklist in which a tap flips the isSelected flag on the
 * chapter object itself, so the selection lives in the list the caller passed in and survives
 * rebinding. Each holder keeps the chapter it last bound; a tap toggles that chapter, updates its
 * check box and then tells the optional listener. A flag can hide the divider under the last row.
 */
package com.torbedor.k12.classgrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;
import com.torbedor.k12.classgrade.ui.widget.RoundCheckBox;
import com.torbedor.k12.classgrade.util.Util;

import java.util.List;

/**
 * 老师选择章节
 */

public class TeacherSelectChapterAdapter extends RecyclerView.Adapter<TeacherSelectChapterAdapter.ViewHolder> {
    private List<ChapterItem> chapterList;

    private boolean isLastDivideLineHidden;

    private IOnChapterSelectListener mOnChapterSelectListener;

    @Override
    public TeacherSelectChapterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_select_chapter_list_rv, null, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }


    /**
     * Stores the list without refreshing; callers notify the adapter themselves.
     */
    public void setChapterList(List<ChapterItem> list) {
        this.chapterList = list;
    }

    @Override
    public void onBindViewHolder(final TeacherSelectChapterAdapter.ViewHolder viewHolder, int position) {
        viewHolder.bindData(chapterList.get(position));
        // The divider hides only on the last row and only when the flag is set; with three
        // chapters and the flag on, position 2 has none.
        viewHolder.setDivideLineVisible(!(position == getItemCount() - 1 && isLastDivideLineHidden));

        // The handler goes through the holder, so it toggles whichever chapter the holder holds
        // when tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.onItemTapped();
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    public void setOnChapterSelectListener(IOnChapterSelectListener onChapterSelectListener) {
        this.mOnChapterSelectListener = onChapterSelectListener;
    }

    public interface IOnChapterSelectListener {
        void onChapterTapped(ChapterItem chapterItem);
    }

    public boolean isLastDivideLineHidden() {
        return isLastDivideLineHidden;
    }

    public void setLastDivideLineHidden(boolean lastDivideLineHidden) {
        isLastDivideLineHidden = lastDivideLineHidden;
    }

    /**
     * An inner, non-static class, so taps can reach the adapter's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvChapterName;
        private TextView tvWordCount;
        private RoundCheckBox mCheckBox;
        private View viewDivide;

        private ChapterItem mChapterItem;

        public ViewHolder(View itemView) {
            super(itemView);

            tvChapterName = (TextView) itemView.findViewById(R.id.tv_chapter_name);
            tvWordCount = (TextView) itemView.findViewById(R.id.tv_word_count);
            mCheckBox = (RoundCheckBox) itemView.findViewById(R.id.check_box);
            viewDivide = itemView.findViewById(R.id.divide_line);

        }

        public void onItemTapped() {
            // A holder that never bound a chapter ignores taps; otherwise the model flag flips
            // first, so the check box and the listener both see the new value.
            if (mChapterItem != null) {
                mChapterItem.isSelected = !mChapterItem.isSelected;
                mCheckBox.setChecked(mChapterItem.isSelected, true);
                if (mOnChapterSelectListener != null) {
                    mOnChapterSelectListener.onChapterTapped(mChapterItem);
                }
            }
        }

        public void bindData(ChapterItem data) {
            if (data != null) {
                mChapterItem = data;
                tvChapterName.setText(data.chapterName);
                try {
                    // The word count is parsed as an integer and formatted by
                    // Util.formatWordCount; if parsing or formatting throws, as for a non-numeric
                    // or null value, the raw text is shown with the same suffix.
                    tvWordCount.setText(Util.formatWordCount(Integer.valueOf(data.wordCount).intValue()) + "字");
                } catch (Exception e) {
                    tvWordCount.setText(data.wordCount + "字");
                }
                // The check box is set from the model on every bind, so a recycled row shows this
                // chapter's state and not the previous one's.
                mCheckBox.setChecked(data.isSelected);
            }
        }

        public void setDivideLineVisible(boolean visible) {
            // The divider view may be absent from the layout; then the call does nothing.
            if (viewDivide != null) {
                viewDivide.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
