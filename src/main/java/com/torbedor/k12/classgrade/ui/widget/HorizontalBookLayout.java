package com.torbedor.k12.classgrade.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.util.Util;

/**
 * A vertical book item with a cover BookView above a title of at most two lines, ellipsized at the
 * end. onMeasure ignores the width it is offered and forces an exact width, sized so that
 * mColumnNumber items and the ITEM_DISTANCE gaps between them span the parent width. bindData
 * fills the title, cover and reading score from a CornerBook.
 */
public class HorizontalBookLayout extends LinearLayout {
    public BookView mBookView;
    public TextView mTvBookName;

    public HorizontalBookLayout(Context context) {
        super(context);
        init(context);
    }

    public HorizontalBookLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalBookLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public HorizontalBookLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Static, so it is computed once, when the class is initialised, from PluginRely's app context
     * rather than from any instance's context.
     */
    public static final int ITEM_DISTANCE = Util.dipToPixel2(PluginRely.getAppContext(), 14);

    /**
     * The column count may be fractional; with 3.3, three whole items and part of a fourth span
     * the parent width.
     */
    protected float mColumnNumber = 3.3f;

    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Resources resources = context.getResources();
        // Turning off child and padding clipping lets the children draw past this layout's bounds
        // and into its padding.
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, Util.dipToPixel2(context, 10), 0, Util.dipToPixel2(context, 10));
        mBookView = new BookView(context);
        mBookView.setId(R.id.iv_book);
        LayoutParams rlpTvTag = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mBookView, rlpTvTag);
        mTvBookName = new TextView(context);
        mTvBookName.setId(R.id.tv_book_name);
        mTvBookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvBookName.setTextColor(resources.getColor(R.color.item_h1_text_color));
        mTvBookName.setIncludeFontPadding(false);
        mTvBookName.setMaxLines(2);
        mTvBookName.setEllipsize(TextUtils.TruncateAt.END);
        // The title box has a fixed height from Util.dipToPixel2 with 35, whether the name takes
        // one line or two; its side margins come from the item_book_shadow_lr dimension.
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPixel2(getContext(), 35));
        rlp.leftMargin = resources.getDimensionPixelSize(R.dimen.item_book_shadow_lr);
        rlp.rightMargin = resources.getDimensionPixelSize(R.dimen.item_book_shadow_lr);
        rlp.topMargin = Util.dipToPixel2(context, 8);
        addView(mTvBookName, rlp);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthSize = screenWidth + ITEM_DISTANCE;
        // The spec mode is ignored, and the result is always EXACTLY. For example, with a size of
        // 1000 and an ITEM_DISTANCE of 40, widthSize is 1040 and ceil(2.3) * 40 = 120. The width
        // is then (1040 - 120) / 3.3 = 278.7, cast to 278. The height spec is passed through
        // unchanged.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((widthSize - Math.ceil(mColumnNumber - 1) * ITEM_DISTANCE) / mColumnNumber), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bindData(CornerBook book) {
        // A null book leaves the view showing whatever it showed before.
        if (book != null) {
            // A non-positive id shows the book_resource_error text instead of the name, but the
            // cover and score are still bound.
            if (book.getIntBookId() > 0) {
                mTvBookName.setText(book.name);
            } else {
                mTvBookName.setText(getResources().getString(R.string.book_resource_error));
            }
            Util.setCover(mBookView, book.pic, null);
            // With no reading level or an empty score, the score is reset to an empty string so a
            // reused item does not keep the previous book's score.
            if (book.readingLevel != null && !TextUtils.isEmpty(book.readingLevel.score)) {
                mBookView.bindReadingScore(book.readingLevel.getScoreText());
            } else {
                mBookView.bindReadingScore("");
            }
        }

    }


}
