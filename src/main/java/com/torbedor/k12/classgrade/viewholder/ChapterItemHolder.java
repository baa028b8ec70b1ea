/*
 * Row holder for a chapter list that can show either a ChapterItem or a StuPlaneChapterItem. Each
 * bindData overload stores its item in the matching public field, then fills the name text and the
 * status label. Views are looked up once, from the constructor through initView, so both overloads
 * can be called on the same holder.
 */
package com.torbedor.k12.classgrade.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;
import com.torbedor.k12.classgrade.model.bean.StuPlaneChapterItem;

public final class ChapterItemHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the item from bindData(ChapterItem); null until first bound, and left unchanged when
     * the other overload runs.
     */
    public ChapterItem chapter;
    public StuPlaneChapterItem stuPlaneChapter;

    private TextView statusView;
    private TextView contentView;
    private View divideLine;

    public ChapterItemHolder(View itemView) {
        super(itemView);
        initView();
    }

    public void initView() {
        statusView = (TextView) itemView.findViewById(R.id.tv_status);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        divideLine = itemView.findViewById(R.id.divide_line);
    }

    /**
     * The null check lets a layout without a divide_line view use this holder, since findViewById
     * then returns null.
     */
    public void setDivideLineVisible(boolean show) {
        if (divideLine != null) {
            divideLine.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void bindData(ChapterItem chapter) {
        // A null chapter is ignored, so the row keeps whatever it showed before.
        if (chapter != null) {
            this.chapter = chapter;
            contentView.setText(this.chapter.chapterName);
            if (chapter.isInTask) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.txt_all_ready_select);
            } else {
                // INVISIBLE rather than GONE keeps the status label's space in the layout.
                statusView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void bindData(StuPlaneChapterItem chapter) {
        if (chapter != null) {
            this.stuPlaneChapter = chapter;
            contentView.setText(this.stuPlaneChapter.chapterName);
            // Both branches set the color and the visibility, because a recycled holder may still
            // carry the other branch's state.
            if (stuPlaneChapter.isFinished()) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setTextColor(itemView.getContext().getResources().getColor(R.color.item_h3_text_color));
                statusView.setText(R.string.txt_all_ready_read);
            } else {
                statusView.setTextColor(itemView.getContext().getResources().getColor(R.color.item_h1_text_color_low));
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.txt_start_reading);
            }
        }
    }
}
