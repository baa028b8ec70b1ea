/*
 * Header view that inflates a book-item layout into itself and fills its VerticalBookLayout with
 * the cover, name, author, description, word count and reading score through bindBookData. Taps on
 * the book area are forwarded to an ISelectChapterHeaderViewClickedListener. addOperateView lets a
 * caller add an operation button with its own label and click handler.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ui.widget.VerticalBookLayout;
import com.torbedor.k12.classgrade.util.Util;

/**
 * 选择章节Header View
 */

public class SelectChapterHeaderLayout extends RelativeLayout implements View.OnClickListener {

    public VerticalBookLayout mVerticalBookLayout;
    private ISelectChapterHeaderViewClickedListener mSelectChapterHeaderViewClickedListener;
    public View chapterView;

    public SelectChapterHeaderLayout(Context context) {
        super(context);
        init();
    }


    public SelectChapterHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectChapterHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectChapterHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this view as the root attaches the children, so the findViewById lookups must
     * come after it. Registering this view as the book layout's click listener is what feeds
     * onClick.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_simple_book_item, this);
        mVerticalBookLayout = (VerticalBookLayout) findViewById(R.id.ll_book);
        chapterView = findViewById(R.id.chapter_view);
        mVerticalBookLayout.setOnClickListener(this);
    }

    /**
     * mTvOperate is touched only after the book layout's addOperateView call. The given listener
     * handles its taps directly, bypassing this view's onClick.
     */
    public void addOperateView(String text, OnClickListener onClickListener) {
        mVerticalBookLayout.addOperateView();
        mVerticalBookLayout.mTvOperate.setText(text);
        mVerticalBookLayout.mTvOperate.setOnClickListener(onClickListener);
    }

    /**
     * bookSise is a raw count that Util.formatWordCount formats into the list_book_size_tip
     * string.
     */
    public void bindBookData(String bookName, String authorName, String bookPic, String desc, int bookSise, String bookScore) {
        Util.setCover(mVerticalBookLayout.mBookView, bookPic);
        mVerticalBookLayout.mTvBookName.setText(bookName);
        mVerticalBookLayout.mTvAuthor.setText(authorName);
        mVerticalBookLayout.mTvDesc.setText(desc);
        mVerticalBookLayout.mTvSelectBookSize.setText(String.format(getContext().getString(R.string.list_book_size_tip), Util.formatWordCount(bookSise)));

        //bindBookScore
        if (!TextUtils.isEmpty(bookScore)) {
            mVerticalBookLayout.mBookView.bindReadingScore(bookScore + "级");
        } else {
            mVerticalBookLayout.mBookView.bindReadingScore("");
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are dropped. Only the book layout is registered here, so
        // that is the only view that reaches this check.
        if (mSelectChapterHeaderViewClickedListener == null) return;
        if (mVerticalBookLayout == view) {
            mSelectChapterHeaderViewClickedListener.onBookLayoutClick();
        }
    }

    /**
     * 点击事件回调
     */
    public interface ISelectChapterHeaderViewClickedListener {
        void onBookLayoutClick();
    }

    public void setSelectChapterHeaderViewClickedListener(ISelectChapterHeaderViewClickedListener listener) {
        mSelectChapterHeaderViewClickedListener = listener;
    }
}
