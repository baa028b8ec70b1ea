/*
 * Shows chapters as checkable rows and lets a tap toggle the isSelected flag on the ChapterItem
 * itself. Each bind gives the view holder its chapter, sets its divider and installs a
 * ChapterTapListener that calls back into the holder's onItemTapped. The holder flips the flag,
 * updates the check box and then notifies the adapter's OnChapterSelectListener, so selection
 * state is kept in the chapter objects, not in the adapter.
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
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.List;

public final class ChapterSelectAdapter extends RecyclerView.Adapter<ChapterSelectAdapter.ChapterViewHolder> {
    private List<ChapterItem> chapters;
    private OnChapterSelectListener selectListener;
    /**
     * When true, the divider of the final row is hidden; every other row always shows its divider.
     */
    private boolean lastDivideLineHidden;

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_select_chapter_list_rv, null, false);
        return new ChapterViewHolder(v);
    }

    public void setChapterList(List<ChapterItem> chapters) {
        this.chapters = chapters;
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        holder.bindData(chapters.get(position));
        // Example: with 4 chapters and the flag set, only position 3 loses its divider; with the
        // flag clear all 4 show it.
        holder.setDivideLineVisible(!(position == getItemCount() - 1 && lastDivideLineHidden));
        // A new listener per bind; it holds this holder, so a tap acts on whatever chapter was
        // last bound to it.
        holder.itemView.setOnClickListener(new ChapterTapListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }

    public void setOnChapterSelectListener(OnChapterSelectListener listener) {
        selectListener = listener;
    }

    public boolean isLastDivideLineHidden() {
        return lastDivideLineHidden;
    }

    public void setLastDivideLineHidden(boolean hidden) {
        lastDivideLineHidden = hidden;
    }

    /**
     * Called after the chapter's flag has been flipped, so the callback sees the new isSelected
     * value.
     */
    public interface OnChapterSelectListener {
        void onChapterTapped(ChapterItem chapterItem);
    }

    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        private ChapterSelectAdapter adapter;
        private View divideLine;
        private ChapterItem chapter;
        private TextView nameView;
        private TextView wordCountView;
        private RoundCheckBox checkBox;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            // The inner holder keeps its enclosing adapter so onItemTapped can reach the adapter's
            // private select listener.
            this.adapter = ChapterSelectAdapter.this;
            this.nameView = (TextView) itemView.findViewById(R.id.tv_chapter_name);
            this.wordCountView = (TextView) itemView.findViewById(R.id.tv_word_count);
            this.checkBox = (RoundCheckBox) itemView.findViewById(R.id.check_box);
            this.divideLine = itemView.findViewById(R.id.divide_line);
        }

        public void onItemTapped() {
            // A tap before any chapter has been bound does nothing.
            if (chapter != null) {
                chapter.isSelected = !chapter.isSelected;
                checkBox.setChecked(chapter.isSelected, true);
                if (adapter.selectListener != null) {
                    adapter.selectListener.onChapterTapped(chapter);
                }
            }
        }

        public void bindData(ChapterItem chapter) {
            // A null chapter leaves the earlier chapter and texts in place.
            if (chapter != null) {
                this.chapter = chapter;
                nameView.setText(chapter.chapterName);
                try {
                    // The word count string is parsed as an integer, e.g. "12000" is passed to
                    // CommonUtils.formatWordCount; a null or non-numeric value throws and falls to
                    // the catch, and both paths append 字.
                    int intWordCount = Integer.valueOf(chapter.wordCount);
                    wordCountView.setText(CommonUtils.formatWordCount(intWordCount) + "字");
                } catch (Exception e) {
                    wordCountView.setText(chapter.wordCount + "字"); // 原样显示
                }

                // Restored from the chapter's own flag on every bind, so a recycled row does not
                // keep another chapter's check state.
                checkBox.setChecked(chapter.isSelected);
            }
        }

        public void setDivideLineVisible(boolean visible) {
            // Does nothing when the layout has no view with id divide_line.
            if (divideLine != null) {
                divideLine.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
