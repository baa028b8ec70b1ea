/*
 * Builds a book row entirely in code, with a fixed-size cover on the left and the title,
 * description, word-count line and author stacked to its right using RelativeLayout rules keyed on
 * view IDs. Sizes and colours are read once into static fields from the plugin app context when
 * the class loads, so every instance shares them. An operate label beside the title and a chapter
 * link above the author are added only on demand through addOperateView and addChapterView, and
 * removeOperateView detaches the label again. Callers fill in text and images through the public
 * view fields.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

/**
 * @aim 包含书的图片,作者和标题的图书view
 */
public class VerticalBookLayout extends RelativeLayout {

    /**
     * Public so callers can set content directly; mTvChapter and mTvOperate stay null until their
     * add methods run.
     */
    public BookView mBookView;
    public TextView mTvBookName;
    public TextView mTvAuthor;
    public TextView mTvChapter;
    public TextView mTvOperate;

    /**
     * All four paddings are zero and are applied once in init.
     */
    private static int sPaddingLeft    = 0, sPaddingRight = 0, sPaddingTop = 0, sPaddingBottom = 0;
    /**
     * These static initializers run at class load and call PluginRely.getAppContext(), so that
     * context must be available before the class is first touched; the values are not re-read
     * later, for example after a configuration change.
     */
    private static int sBookRightMargin = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_vertical_right_margin);
    private static int sBookWidth     = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_vertical_width);
    private static int sBookHeight    = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_vertical_height);

    private static int sColorH1 = PluginRely.getAppContext().getResources().getColor(R.color.item_h1_text_color);
    private static int sColorH2 = PluginRely.getAppContext().getResources().getColor(R.color.item_h2_text_color);

    public TextView mTvDesc;
    public TextView mTvSelectBookSize;

    public VerticalBookLayout(Context context) {
        this(context, null);
    }

    public VerticalBookLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBookLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Sets default params of match-parent width and wrap-content height; a parent that adds
        // this view with its own params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Resources res = getResources();
        // Turning off clipping lets children draw past this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(sPaddingLeft, sPaddingTop, sPaddingRight, sPaddingBottom);
        RelativeLayout.LayoutParams rlpFl = new LayoutParams(sBookWidth, sBookHeight);
        rlpFl.rightMargin = sBookRightMargin;
        mBookView = new BookView(context);
        // The ID is required because the other children's RIGHT_OF and ALIGN_BOTTOM rules refer to
        // the cover by ID; without it those rules would have no anchor.
        mBookView.setId(R.id.iv_book);
        addView(mBookView, rlpFl);

        mTvBookName = new TextView(context);
        mTvBookName.setId(R.id.id_tv_book_name);
        mTvBookName.setMaxLines(1);
        mTvBookName.setEllipsize(TruncateAt.END);
        mTvBookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvBookName.setTextColor(sColorH1);
        RelativeLayout.LayoutParams rlpTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title takes the full width right of the cover; addOperateView later adds a LEFT_OF
        // rule to these same params to make room for the label.
        rlpTitle.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        addView(mTvBookName, rlpTitle);

        mTvDesc = new TextView(context);
        mTvDesc.setId(R.id.tv_book_desc);
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvDesc.setTextColor(sColorH2);
        mTvDesc.setMaxLines(2);
        mTvDesc.setEllipsize(TruncateAt.END);
        // Adds 3dp of extra spacing with a multiplier of 1 between the two allowed lines.
        mTvDesc.setLineSpacing(Util.dipToPixel2(context,3), 1);

        RelativeLayout.LayoutParams rlpDesc = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpDesc.addRule(RelativeLayout.BELOW, mTvBookName.getId());
        rlpDesc.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        // The description hangs under the title, offset by a dimension resource rather than a
        // fixed dp value.
        rlpDesc.topMargin = res.getDimensionPixelSize(R.dimen.item_book_vertical_tv_desc_top_margin);
        addView(mTvDesc, rlpDesc);

        mTvAuthor = new TextView(context);
        mTvAuthor.setId(R.id.tv_book_author);
        mTvAuthor.setSingleLine();
        mTvAuthor.setEllipsize(TruncateAt.END);
        mTvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAuthor.setTextColor(res.getColor(R.color.item_h3_text_color));
        RelativeLayout.LayoutParams rlpAuthor = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning to the cover's bottom edge pins the author to the bottom of the row whatever
        // the title and description heights are.
        rlpAuthor.addRule(RelativeLayout.ALIGN_BOTTOM, mBookView.getId());
        rlpAuthor.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        addView(mTvAuthor, rlpAuthor);

        //字数
        mTvSelectBookSize = new TextView(context);
        // This view gets no ID, so no other child can be positioned against it; it sits 18dp tall
        // with a 4dp gap directly above the author.
        mTvSelectBookSize.setGravity(Gravity.CENTER_VERTICAL);
        mTvSelectBookSize.setMaxLines(1);
        mTvSelectBookSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTvSelectBookSize.setTextColor(sColorH2);
        mTvSelectBookSize.setSingleLine(true);
        mTvSelectBookSize.setEllipsize(TruncateAt.END);
        RelativeLayout.LayoutParams ratingRl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Util.dipToPixel2(getContext(),18));
        // This rule is why mTvAuthor needs an ID before this point.
        ratingRl.addRule(RelativeLayout.ABOVE, mTvAuthor.getId());
        ratingRl.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        ratingRl.bottomMargin = Util.dipToPixel2(getContext(),4);
        addView(mTvSelectBookSize, ratingRl);
    }

    public void addOperateView() {
        // Creates the label only if it was never made or has been detached, so repeat calls while
        // attached do nothing; after removeOperateView a new TextView replaces the old one and its
        // earlier text is not carried over.
        if (mTvOperate == null || mTvOperate.getParent() == null) {
            mTvOperate = new TextView(getContext());
            mTvOperate.setId(R.id.tv_operate);
            mTvOperate.setGravity(Gravity.CENTER_VERTICAL);
            mTvOperate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mTvOperate.setTextColor(0xFF08AAE6);
            mTvOperate.setEllipsize(TruncateAt.END);
            mTvOperate.setPadding(Util.dipToPixel2(getContext(),10), 0, 0, 0);
            RelativeLayout.LayoutParams ratingRl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pinned to the right edge and stretched between the title's top and bottom, so it
            // shares the title's line.
            ratingRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ratingRl.addRule(RelativeLayout.ALIGN_TOP, mTvBookName.getId());
            ratingRl.addRule(RelativeLayout.ALIGN_BOTTOM, mTvBookName.getId());
            addView(mTvOperate, ratingRl);

            // The title's existing params are edited in place; the addView call just above already
            // schedules a layout pass, so the new LEFT_OF rule takes effect.
            RelativeLayout.LayoutParams rl = (LayoutParams) mTvBookName.getLayoutParams();
            rl.addRule(RelativeLayout.LEFT_OF, mTvOperate.getId());
        }
    }

    public void removeOperateView(){
        // Acts only while the label is attached, so calling it with no label, or twice in a row,
        // is harmless.
        if(mTvOperate != null && mTvOperate.getParent() != null){
            RelativeLayout.LayoutParams rl = (LayoutParams) mTvBookName.getLayoutParams();
            // The title's params are changed before the label is detached, adding
            // ALIGN_PARENT_RIGHT and clearing the right margin.
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.rightMargin=0;
            ((ViewGroup)mTvOperate.getParent()).removeView(mTvOperate);
        }
    }

    public void addChapterView() {
        // Same create-or-recreate guard as addOperateView: a repeat call while the view is
        // attached adds nothing.
        if (mTvChapter == null || mTvChapter.getParent() == null) {
            mTvChapter = new TextView(getContext());
            mTvChapter.setGravity(Gravity.CENTER_VERTICAL);
            mTvChapter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mTvChapter.setTextColor(sColorH1);
            mTvChapter.setCompoundDrawablePadding(Util.dipToPixel2(PluginRely.getAppContext(), 5));
            // The arrow drawable sits to the right of the text with a 5dp gap set on the line
            // above.
            mTvChapter.setCompoundDrawablesWithIntrinsicBounds(null, null, PluginRely.getDrawable(R.drawable.book_chapter_arrow), null);
            mTvChapter.setText(getContext().getResources().getString(R.string.txt_see_chapter));
            mTvChapter.setPadding(Util.dipToPixel2(PluginRely.getAppContext(), 8), 0, 0, 0);
            RelativeLayout.LayoutParams rlpPriceOriginal = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(getContext(),18));
            // Uses the same 18dp height and 4dp gap above the author as the word-count line, so it
            // lands at the right end of that row and is drawn over it because it is added later.
            rlpPriceOriginal.addRule(RelativeLayout.ABOVE, mTvAuthor.getId());
            rlpPriceOriginal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlpPriceOriginal.bottomMargin = Util.dipToPixel2(getContext(),4);
            addView(mTvChapter, rlpPriceOriginal);
        }
    }
}
