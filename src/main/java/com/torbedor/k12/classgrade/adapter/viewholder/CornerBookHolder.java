/*
 * Shows one cell of a book-corner grid, either a book (cover, name, reading score and an optional
 * selection tag) or one of several add cells picked by the ITEM_VIEW_TYPE constants. setViewType
 * sets the shadow, which child views are shown, the enabled state and the add icon, while
 * bindViewHolder fills in a book's data. isSelectable carries over between calls: every add type
 * clears it, and the book type reads it to decide whether the tag is shown. Types 1 and 6 build
 * the same cell, but type 6 also bounces the tip.
 */
package com.torbedor.k12.classgrade.adapter.viewholder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.ui.widget.BookView;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class CornerBookHolder extends RecyclerView.ViewHolder {

    /**
     * 图书
     */
    public static final int ITEM_VIEW_TYPE_BOOK = 0;
    /**
     * 展示加号
     */
    public static final int ITEM_VIEW_TYPE_ADD_ALL_TO_ADD = 1;
    /**
     * 展示加号
     */
    public static final int ITEM_VIEW_TYPE_ADD_ALL_TO_ADD_WITH_ANIMATOR = 6;

    /**
     * 展示加号但是不可以点击
     */
    public static final int ITEM_VIEW_TYPE_ADD_ALL_DEL_MODE = 2;

    /**
     * 展示加号
     */
    public static final int ITEM_VIEW_TYPE_ADD_SINGLE_ADD_MODE = 3;

    /**
     * 展示加号
     */
    public static final int ITEM_VIEW_TYPE_ADD_SINGLE_DEL_MODE = 4;


    private View convertView;
    private BookView mBookView;
    private TextView mBookNameTv;
    private ImageView ivSelectTag;

    private View addTipTv;

    private CornerBook mCornerBook;

    /**
     * Set by setSelectable and cleared by every add view type. It only takes effect when the cell
     * is in book mode.
     */
    private boolean isSelectable;


    private int mViewType;

    public CornerBookHolder(View itemView) {
        super(itemView);
        convertView = itemView;
        mBookView = convertView.findViewById(R.id.corner_book_view);
        mBookNameTv = convertView.findViewById(R.id.corner_book_name_tv);
        ivSelectTag = convertView.findViewById(R.id.selected_tag_iv);
        addTipTv = convertView.findViewById(R.id.add_tip_tv);
        // A new holder starts in book mode until setViewType says otherwise.
        mViewType = ITEM_VIEW_TYPE_BOOK;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
        // The two shadow calls differ only in the last argument, which is true only for book
        // cells.
        if (mViewType == ITEM_VIEW_TYPE_BOOK) {
            mBookView.setShadow(false, false, false, false, true);
        } else {
            mBookView.setShadow(false, false, false, false, false);
        }

        switch (viewType) {
            case ITEM_VIEW_TYPE_BOOK:
                // The tag follows the last setSelectable value, so a cell that was an add cell
                // before stays untagged until setSelectable(true) is called again.
                ivSelectTag.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
                mBookNameTv.setVisibility(View.VISIBLE);
                addTipTv.setVisibility(View.GONE);
                itemView.setEnabled(true);
                break;
            case ITEM_VIEW_TYPE_ADD_ALL_TO_ADD:
                isSelectable = false;
                ivSelectTag.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the name's space, so add cells stay the same
                // height as book cells; loadAddAllView then shows the add word in it.
                mBookNameTv.setVisibility(View.INVISIBLE);
                itemView.setEnabled(true);
                loadAddAllView(true);
                // The tip appears only while the global Const.isCornerAddBookAnimatorShow flag is
                // on, whatever the view type.
                if (Const.isCornerAddBookAnimatorShow) {
                    addTipTv.setVisibility(View.VISIBLE);
                } else {
                    addTipTv.setVisibility(View.GONE);
                }
                break;
            case ITEM_VIEW_TYPE_ADD_ALL_DEL_MODE:
                isSelectable = false;
                ivSelectTag.setVisibility(View.GONE);
                mBookNameTv.setVisibility(View.INVISIBLE);
                addTipTv.setVisibility(View.GONE);
                // Disabling the whole item blocks taps on this cell, and the add icon is drawn in
                // its low variant.
                itemView.setEnabled(false);
                loadAddAllView(false);
                break;
            case ITEM_VIEW_TYPE_ADD_ALL_TO_ADD_WITH_ANIMATOR:
                isSelectable = false;
                ivSelectTag.setVisibility(View.GONE);
                mBookNameTv.setVisibility(View.INVISIBLE);
                itemView.setEnabled(true);
                loadAddAllView(true);
                if (Const.isCornerAddBookAnimatorShow) {
                    addTipTv.setVisibility(View.VISIBLE);
                    // A new animator starts every time this type is set, so binding the cell again
                    // replays the bounce.
                    getTranslateAnimator(addTipTv).start();
                } else {
                    addTipTv.setVisibility(View.GONE);
                }

                break;

            case ITEM_VIEW_TYPE_ADD_SINGLE_ADD_MODE:
                isSelectable = false;
                ivSelectTag.setVisibility(View.GONE);
                mBookNameTv.setVisibility(View.INVISIBLE);
                addTipTv.setVisibility(View.GONE);
                itemView.setEnabled(true);
                loadAddSingleView(true);
                break;
            case ITEM_VIEW_TYPE_ADD_SINGLE_DEL_MODE:
                isSelectable = false;
                ivSelectTag.setVisibility(View.GONE);
                mBookNameTv.setVisibility(View.INVISIBLE);
                addTipTv.setVisibility(View.GONE);
                // This cell stays tappable as a whole, while loadAddSingleView(false) disables
                // only the book image and switches it to the low icon.
                itemView.setEnabled(true);
                loadAddSingleView(false);
                break;
        }
    }

    private ObjectAnimator getTranslateAnimator(View targetView) {
        // The tip moves 0 → 4dp → 0 over 1000 ms. A repeat count of 3 plays that 4 times, so it
        // bounces for about 4 seconds.
        float translateY = Util.dipToPixel2(itemView.getContext(), 4);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, "translationY", 0, translateY, 0).setDuration(1000);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(3);

        return objectAnimator;
    }

    /**
     * Decodes the high or low add icon from resources on each call. It also sets the name text to
     * the add-book string and makes it VISIBLE, which overrides the INVISIBLE set just before in
     * setViewType.
     */
    private void loadAddAllView(boolean isClickable) {
        Bitmap bitmap;
        if (isClickable) {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_add_book_h);
            mBookView.setImageBitmap(bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_add_book_l);
        }
        mBookView.setImageBitmap(bitmap);
        mBookView.setEnabled(isClickable);
        mBookNameTv.setText(R.string.txt_add_book);
        mBookNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * Works the same way as loadAddAllView but with the select-book icons, and it also shows the
     * add-book text in the name view.
     */
    private void loadAddSingleView(boolean isClickable) {
        Bitmap bitmap;
        if (isClickable) {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_select_book_h);
            mBookView.setImageBitmap(bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_select_book_l);
        }
        mBookView.setImageBitmap(bitmap);
        mBookView.setEnabled(isClickable);
        mBookNameTv.setText(R.string.txt_add_book);
        mBookNameTv.setVisibility(View.VISIBLE);
    }

    public void setSelect(boolean isSelected) {
        // Only changes the tag's selected state. Whether the tag is visible is controlled
        // separately through setSelectable and setViewType.
        if (ivSelectTag != null) {
            ivSelectTag.setSelected(isSelected);
        }
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        if (ivSelectTag != null)
            ivSelectTag.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
    }

    /**
     * A book whose id is not positive has been deleted and shows the error text in place of its
     * name.
     */
    public void bindViewHolder(CornerBook cornerBook) {
        // A null book leaves the cell showing whatever it was last bound with.
        if (cornerBook == null || convertView == null) {
            return;
        }
        mCornerBook = cornerBook;
        if (cornerBook.getIntBookId() > 0) {
            mBookNameTv.setText(cornerBook.name);
        } else {
            mBookNameTv.setText(R.string.book_resource_error);
        }

        Util.setCover(mBookView, cornerBook.pic, null);

        // A missing reading level or an empty score binds an empty string instead of a score text.
        if (cornerBook.readingLevel == null || TextUtils.isEmpty(cornerBook.readingLevel.score)) {
            mBookView.bindReadingScore("");
        } else {
            mBookView.bindReadingScore(cornerBook.readingLevel.getScoreText());
        }
    }
}
