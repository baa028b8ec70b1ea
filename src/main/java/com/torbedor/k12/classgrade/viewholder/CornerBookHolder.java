/*
 * One cell of the book-corner grid, switched between roles by setViewType: an ordinary book (0),
 * an add button (1, and 6 with a bouncing tip), an empty placeholder (2), and edit-select buttons
 * in high and low forms (3 and 4). The type decides whether the selection tag, the name, and the
 * add tip show, whether the item is enabled, and which icon BookView shows. bindViewHolder fills
 * the name, cover and reading score for a book, while setSelectable and setSelect drive the
 * selection tag on their own. Types 1, 2, 3, 4 and 6 clear the selectable flag; type 0 reads it.
 */
package com.torbedor.k12.classgrade.viewholder;

import android.animation.ObjectAnimator;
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
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.TipFlags;

public final class CornerBookHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private ImageView selectedTag;
    private BookView bookView;
    /**
     * Whether the selection tag shows for an ordinary book; set by setSelectable and cleared by
     * the non-book types.
     */
    private boolean selectable;
    private TextView nameView;
    private View addTip;
    /**
     * Starts at 0, the ordinary-book type, until setViewType is called.
     */
    private int viewType;

    public CornerBookHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        bookView = (BookView) rootView.findViewById(R.id.corner_book_view);
        nameView = (TextView) rootView.findViewById(R.id.corner_book_name_tv);
        selectedTag = (ImageView) rootView.findViewById(R.id.selected_tag_iv);
        addTip = rootView.findViewById(R.id.add_tip_tv);
        viewType = 0;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Only type 0 passes true as the last setShadow argument; every other value passes false.
        if (this.viewType == 0) {
            bookView.setShadow(false, false, false, false ,true);
        }  else {
            bookView.setShadow(false, false, false, false ,false);
        }
        switch (this.viewType) {
            case 0:
                // 普通书籍
                selectedTag.setVisibility(selectable ? View.VISIBLE : View.GONE);
                nameView.setVisibility(View.VISIBLE);

                addTip.setVisibility(View.GONE);
                itemView.setEnabled(true);
                break;
            case 1: {
                //添加按钮
                selectable = false;
                selectedTag.setVisibility(View.GONE);
                // INVISIBLE keeps the name line's space in the layout while hiding its text.
                nameView.setVisibility(View.INVISIBLE);
                itemView.setEnabled(true);
                updateAddIcon(true);

                // TipFlags.enabled is read on each call, so the tip follows the flag's value at
                // bind time.
                if (TipFlags.enabled) {
                    addTip.setVisibility(View.VISIBLE);
                } else {
                    addTip.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                // 空占位布局
                selectable = false;
                selectedTag.setVisibility(View.GONE);
                nameView.setVisibility(View.INVISIBLE);

                addTip.setVisibility(View.GONE);
                // The placeholder's item view is disabled, and updateAddIcon(false) also disables
                // BookView.
                itemView.setEnabled(false);
                updateAddIcon(false);
                break;
            }
            case 3: {
                // 编辑选择状态
                selectable = false;
                selectedTag.setVisibility(View.GONE);
                nameView.setVisibility(View.INVISIBLE);

                addTip.setVisibility(View.GONE);
                itemView.setEnabled(true);
                // High select icon with BookView enabled; type 4 uses the low icon with BookView
                // disabled.
                updateSelectIcon(true);
                break;
            }
            case 4: {
                // 编辑选择状态
                selectable = false;
                selectedTag.setVisibility(View.GONE);
                nameView.setVisibility(View.INVISIBLE);

                addTip.setVisibility(View.GONE);
                itemView.setEnabled(true);
                updateSelectIcon(false);

                break;
            }
            // Same as type 1, but the tip also bounces when shown.
            case 6: {
                //添加按钮
                selectable = false;
                selectedTag.setVisibility(View.GONE);
                nameView.setVisibility(View.INVISIBLE);
                itemView.setEnabled(true);
                updateAddIcon(true);

                if (TipFlags.enabled) {
                    addTip.setVisibility(View.VISIBLE);
                    // Moves the tip down 4 dp and back over 1000 ms; a repeat count of 3 gives
                    // four runs in all, about four seconds.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(addTip, "translationY", 0, CommonUtils.dipToPixel2(itemView.getContext(), 4), 0).setDuration(1000);
                    animator.setRepeatMode(ObjectAnimator.RESTART);
                    animator.setRepeatCount(3);
                    animator.start();
                } else {
                    addTip.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Decodes a fresh bitmap from resources on each call and enables BookView only for the high
     * icon; for example, large=false shows icon_corner_add_book_l with BookView disabled.
     */
    private void updateAddIcon(boolean large) {
        Bitmap bitmap;
        if (large) {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_add_book_h);
            bookView.setImageBitmap(bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_add_book_l);
        }
        bookView.setImageBitmap(bitmap);
        bookView.setEnabled(large);

    }

    /**
     * Same pattern as updateAddIcon, using the select icons.
     */
    private void updateSelectIcon(boolean large) {
        Bitmap bitmap;
        if (large) {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_select_book_h);
            bookView.setImageBitmap(bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.icon_corner_select_book_l);
        }
        bookView.setImageBitmap(bitmap);
        bookView.setEnabled(large);
    }

    /**
     * Changes only the tag's selected state; its visibility is left to setSelectable and
     * setViewType.
     */
    public void setSelect(boolean isSelect) {
        if (selectedTag != null) {
            selectedTag.setSelected(isSelect);
        }
    }

    /**
     * Applies to the tag at once, whatever the current view type, and the flag is read again on
     * the next setViewType(0).
     */
    public void setSelectable(boolean isSelectable) {
        selectable = isSelectable;
        if (selectedTag != null) {
            selectedTag.setVisibility(selectable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A book whose id is not positive has been deleted and shows the error text in place of its
     * name.
     */
    public void bindViewHolder(CornerBook item) {
        if (item != null) {
            if (rootView != null) {
                if (item.getIntBookId() > 0) {
                    nameView.setText(item.name);
                } else {
                    // 该书已被删除
                    nameView.setText(R.string.book_resource_error);
                }
                // The cover is loaded even for a deleted book, from whatever pic the item holds.
                CommonUtils.setCover(bookView, item.pic, null);

                // 刷新高读标
                if (item.readingLevel != null && !TextUtils.isEmpty(item.readingLevel.score)) {
                    bookView.bindReadingScore(item.readingLevel.getScoreText());
                } else {
                    bookView.bindReadingScore("");
                }
            }
        }
    }
}
