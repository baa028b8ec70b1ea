/*
 * Shows one chapter row with its name, a status text and an optional divider. One bindData
 * overload serves task chapters and the other serves student plan chapters, and each stores its
 * item in its own field. The child views are looked up in the constructor, so they are ready
 * before any binding.
 */
package com.torbedor.k12.classgrade.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ChapterItem;
import com.torbedor.k12.classgrade.model.bean.StuPlaneChapterItem;

public class SimpleBookChapterHolder extends RecyclerView.ViewHolder {

    public View divideLine;
    public TextView tvContent;
    public TextView tvStatus;

    public ChapterItem mChapterItem;
    public StuPlaneChapterItem mStuPlanChapterItem;

    public SimpleBookChapterHolder(View itemView) {
        super(itemView);
        initView();
    }

    public void initView() {
        tvStatus = itemView.findViewById(R.id.tv_status);
        tvContent = itemView.findViewById(R.id.tv_content);
        divideLine = itemView.findViewById(R.id.divide_line);
    }

    public void setDivideLineVisible(boolean isVisible) {
        // The divider view may be absent from the layout, in which case this call does nothing.
        if (divideLine != null) {
            divideLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void bindData(ChapterItem chapterItem){
        // A null chapter returns early, so the row keeps its earlier content.
        if (chapterItem == null){
            return;
        }
        mChapterItem = chapterItem;
        tvContent.setText(chapterItem.chapterName);
        if (chapterItem.isInTask) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.txt_all_ready_select);
        }else {
            // INVISIBLE rather than GONE keeps the status text's space in the row for chapters
            // that are not in the task.
            tvStatus.setVisibility(View.INVISIBLE);
        }
    }

    public void bindData(StuPlaneChapterItem chapterItem){
        if (chapterItem == null){
            return;
        }
        mStuPlanChapterItem = chapterItem;
        tvContent.setText(chapterItem.chapterName);
        // For plan chapters the status is always visible. Finished chapters get the already-read
        // text in the h3 color, and the rest get the start-reading text in the low h1 color.
        if (chapterItem.isFinished()){
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.item_h3_text_color));
            tvStatus.setText(R.string.txt_all_ready_read);
        }else {
            tvStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.item_h1_text_color_low));
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.txt_start_reading);
        }
    }

}
