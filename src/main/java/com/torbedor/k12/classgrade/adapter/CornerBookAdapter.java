/*
 * Shows a class book corner in a RecyclerView as its books followed, while fewer than five books
 * are held, by one add button. getItemViewType gives 0 for a book, 1 for a single-book add button
 * and 2 for an add-all button, chosen by the presenter's mAddType, and every bind also reads the
 * presenter's mEdtType to switch between delete-selection mode and normal mode. In delete mode a
 * book click toggles its membership in bookCorner.selectedBooksToDel and reports it to the
 * presenter, which is also the add-click listener. Add-button clicks hand this adapter to the
 * presenter, which calls onBookAddedSuccess once a book is added.
 */
package com.torbedor.k12.classgrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.viewholder.CornerBookHolder;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.presenter.TeacherManagerBookCornerPresenter;
import com.torbedor.k12.classgrade.util.Const;

public class CornerBookAdapter extends RecyclerView.Adapter<CornerBookHolder> {
    /**
     * 书角数据
     */
    public ClassBookCorner bookCorner;
    private IOnBookAddClickListener mOnBookAddListener;
    private TeacherManagerBookCornerPresenter mPresenter;
    /**
     * 添加成功监听
     */
    private IOnBookAddSuccessListener mOnBookAddSuccessListener;

    /**
     * 待添加的图书是否已在书角中
     */
    private boolean isBookAdded;

    public CornerBookAdapter(TeacherManagerBookCornerPresenter presenter) {
        mPresenter = presenter;
        // The presenter itself implements IOnBookAddClickListener, so it receives add-button
        // clicks and selection changes.
        mOnBookAddListener = mPresenter;
    }

    @Override
    public CornerBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply layout params from the item
        // root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corner_book, null, false);
        CornerBookHolder viewHolder = new CornerBookHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CornerBookHolder viewHolder, int position) {
        // The type is worked out again from the position because the same holder class serves both
        // books and the add button.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                /*作为Book的逻辑*/
                final CornerBook book = bookCorner.books.get(position);
                viewHolder.bindViewHolder(book);
                viewHolder.setViewType(0);
                if (mPresenter.mEdtType == Const.B_CORNER_EDIT_TYPE_DELETE) {
                    /*编辑状态下可选择图书以删除*/
                    viewHolder.setSelectable(true);
                    // Restores the selection state of a recycled holder from selectedBooksToDel.
                    viewHolder.setSelect(isBookSelected(book));
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = viewHolder.getAdapterPosition();/*获取最新位置*/
                            // The bounds check skips a holder no longer bound (position -1) or a
                            // list that has shrunk since this row was bound.
                            if (position >= 0 && position < bookCorner.books.size()) {
                                CornerBook bookTemp = bookCorner.books.get(position);
                                if (isBookSelected(bookTemp)) {
                                    bookCorner.selectedBooksToDel.remove(bookTemp);
                                    if (mOnBookAddListener != null) {
                                        mOnBookAddListener.onBookSelect(false, bookTemp);
                                    }
                                } else {
                                    bookCorner.selectedBooksToDel.add(bookTemp);
                                    if (mOnBookAddListener != null) {
                                        mOnBookAddListener.onBookSelect(true, bookTemp);
                                    }
                                }
                                // Rebinds only this row so setSelect shows the new state.
                                notifyItemChanged(position);
                            }
                        }
                    });
                } else {
                    viewHolder.setSelectable(false);
                    // Clears any listener a recycled holder still carries from delete mode.
                    viewHolder.itemView.setOnClickListener(null);
                }
                break;
            case 1:
                if (mPresenter.mEdtType == Const.B_CORNER_EDIT_TYPE_DELETE) {
                    // Single-book add button: view type 4 with no click action in delete mode;
                    // otherwise view type 3, and a click starts single-book adding.
                    viewHolder.setViewType(4);
                    viewHolder.itemView.setOnClickListener(null);
                } else {
                    viewHolder.setViewType(3);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnBookAddListener != null) {
                                mOnBookAddListener.onAddBookSingleClick(CornerBookAdapter.this);
                            }
                        }
                    });
                }
                break;
            default:
                // Add-all button: view type 2 with no click action in delete mode; otherwise 6 on
                // the first bind for this corner and 1 after that, because isAddAnimalShowed is
                // set true the first time.
                if (mPresenter.mEdtType == Const.B_CORNER_EDIT_TYPE_DELETE) {
                    viewHolder.setViewType(2);
                    viewHolder.itemView.setOnClickListener(null);
                } else {
                    if (bookCorner != null) {
                        if (bookCorner.isAddAnimalShowed) {
                            viewHolder.setViewType(1);
                        } else {
                            viewHolder.setViewType(6);
                            bookCorner.isAddAnimalShowed = true;
                        }
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnBookAddListener != null) {
                                    mOnBookAddListener.onAddBookAllClick(CornerBookAdapter.this);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    public void setBookCorner(ClassBookCorner corner) {
        if (corner != null) {
            bookCorner = corner;
        }
    }

    /**
     * 确定recyclerview中不同位置的item的type
     *
     * @param position:添加按钮位于==getBookCount()的位置
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Example: 3 books with mAddType 2 give 4 items; positions 0 to 2 get type 0 and position
        // 3, equal to books.size(), gets type 1. With no books and a button present, position 0 is
        // the button.
        if (offsetCount() == 0/*当前书角中不存在添加按钮*/ || (getBookCount() != 0/*当前书角存在图书*/ && position != bookCorner.books.size())) {
            return 0;/*存在图书，而且当前位置不是<添加位置>，代表这是书...*/
        } else {
            /**
             * 添加按钮的类型由mAddType决定
             * mAddType为2：添加单本
             * mAddType为1：添加全部
             */
            if (mPresenter.mAddType == 2) {
                return 1;
            } else if (mPresenter.mAddType == 1) {
                return 2;
            }
            // Any other mAddType at the add position falls back to the book type.
            return 0;
        }
    }

    private boolean isBookSelected(CornerBook cornerBook) {
        /*不存在图书或参数为空*/
        if (getBookCount() == 0 || cornerBook == null) {
            return false;
        }
        /*去遍历已选择的删除的列表，看当前图书是否已被选择*/
        for (CornerBook book : bookCorner.selectedBooksToDel) {
            // A null entry ends the scan with false, even if a matching book comes after it.
            if (book == null) {
                return false;
            }
            if (book.equals(cornerBook)) {
                return true;
            }
        }
        return false;
    }

    private int getBookCount() {
        return bookCorner != null && bookCorner.books != null ? bookCorner.books.size() : 0;
    }

    /**
     * 当前书角上是否存在添加按钮
     *
     * @return
     */
    private int offsetCount() {
        // Returns 1 when an add button follows the books, else 0. Below five books the button
        // shows unless the presenter is in add-all mode (mAddType 1) and its mBookToAddAllClass is
        // already in the corner; for example, 4 books in add-all mode with that book present give
        // 0. At five or more books it is always 0.
        if (getBookCount() < 5) {/*当前书角不足五本，可添加*/
            // Side effect: in add-all mode each call, and so each getItemCount or getItemViewType
            // call, scans the book list again to refresh the cached flag.
            isBookAdded = mPresenter != null && mPresenter.mAddType == 1 ?
                    isBookAdded(mPresenter.mBookToAddAllClass) : isBookAdded;
            return (mPresenter == null || mPresenter.mAddType != 1 || !isBookAdded
            ) ? 1 : 0;
        } else/*不可添加*/ {
            return 0;
        }
    }

    private boolean isBookAdded(CornerBook book) {
        // A null book counts as not added.
        return book != null && isBookAdded(book.id);
    }

    /**
     * 按图书id判断图书是否已在书角中
     *
     * @param bookId
     * @return
     */
    public boolean isBookAdded(String bookId) {
        // A null id or an empty or missing corner gives false without scanning.
        if (bookId == null || bookCorner == null || bookCorner.books == null || bookCorner.books.size() <= 0) {
            return false;
        }
        for (CornerBook book : bookCorner.books) {
            if (book != null && bookId.equals(book.id)) {/*挨个比较当前的字符串与当前图书的id*/
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Example: 3 books plus a shown button give 4 items, the last being the button.
        return getBookCount() + offsetCount();
    }

    public void onBookAddedSuccess(CornerBook book) {
        // If the added book is the presenter's mBookToAddAllClass, the item count does not change:
        // 3 books plus the button (4 items) become 4 books and no button, so only position 3 needs
        // rebinding. In single mode the count grows, or the button drops out at five books, so the
        // whole list is refreshed.
        if (mPresenter.mAddType == 1) {
            /*只刷新新增的位置*/
            isBookAdded = true;
            bookCorner.books.add(book);
            notifyItemChanged(bookCorner.books.size() - 1);
        } else {
            /*刷新整个列表*/
            bookCorner.books.add(book);
            notifyDataSetChanged();
        }
        // The success listener runs after the refresh has been requested.
        if (mOnBookAddSuccessListener != null) {
            mOnBookAddSuccessListener.onBookAddSuccess();
        }
    }

    /**
     * 为CornerBookAdapter提供添加图书的点击事件
     */
    public interface IOnBookAddClickListener {
        /**
         * 添加单本类型的添加图书的按钮
         *
         * @param adapter
         */
        void onAddBookSingleClick(CornerBookAdapter adapter);

        /**
         * 添加全部类型的添加图书的按钮
         *
         * @param adapter
         */
        void onAddBookAllClick(CornerBookAdapter adapter);

        /**
         * 编辑状态下选中或取消选中图书
         *
         * @param isSelect
         * @param cornerBook
         */
        void onBookSelect(boolean isSelect, CornerBook cornerBook);
    }

    public interface IOnBookAddSuccessListener {

        void onBookAddSuccess();
    }

    public void setOnBookAddSuccessListener(IOnBookAddSuccessListener l) {
        mOnBookAddSuccessListener = l;
    }
}
