/*
 * Book row that inflates a VerticalBookLayout and fills its cover, name, author, category, word
 * count and reading level from plain values. Taps on the book area are reported through
 * OnBookLayoutClickListener. An extra operate text with its own tap handler can be added when
 * needed.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ui.widget.VerticalBookLayout;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class SimpleBookItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Public, so callers can reach the inner views directly. Only a tap on bookLayout itself goes
     * to the listener.
     */
    public VerticalBookLayout bookLayout;
    public View chapterView;
    private OnBookLayoutClickListener listener;

    public SimpleBookItemView(Context context) {
        super(context);
        initView();
    }

    public SimpleBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public SimpleBookItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_simple_book_item, this);
        bookLayout = (VerticalBookLayout) findViewById(R.id.ll_book);
        chapterView = findViewById(R.id.chapter_view);
        bookLayout.setOnClickListener(this);
    }

    /**
     * 添加操作View
     */
    public void addOperateView(String text, OnClickListener listener) {
        // The operate view is added first, then its text and handler are set on mTvOperate. Its
        // taps go straight to the given listener, not through onClick here.
        bookLayout.addOperateView();
        bookLayout.mTvOperate.setText(text);
        bookLayout.mTvOperate.setOnClickListener(listener);
    }

    /**
     * 绑定数据
     */
    public void bindBookData(String name, String author, String cover, String category, int wordCount, String score) {
        CommonUtils.setCover(bookLayout.mBookView, cover);
        bookLayout.mTvBookName.setText(name);
        bookLayout.mTvAuthor.setText(author);
        bookLayout.mTvDesc.setText(category);
        // The word count is formatted by CommonUtils and placed into the list_book_size_tip format
        // string.
        bookLayout.mTvSelectBookSize.setText(String.format(getContext().getString(R.string.list_book_size_tip), CommonUtils.formatWordCount(wordCount)));
        //绑定阅读等级
        if (!TextUtils.isEmpty(score)) {
            // A non-empty score gets the 级 suffix, so "5" becomes "5级". A null or empty score
            // binds an empty string, which clears the level.
            bookLayout.mBookView.bindReadingScore(score + "级");
        } else {
            bookLayout.mBookView.bindReadingScore("");
        }
    }

    @Override
    public void onClick(View v) {
        // The identity check ignores taps from any other view this handler is attached to. Taps
        // are dropped until a listener is set.
        if (listener != null && bookLayout == v) {
            listener.onBookLayoutClick();
        }
    }

    /**
     * 设置点击监听
     */
    public void setSelectChapterHeaderViewClickedListener(OnBookLayoutClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击书的回调
     */
    public interface OnBookLayoutClickListener {
        void onBookLayoutClick();
    }
}
