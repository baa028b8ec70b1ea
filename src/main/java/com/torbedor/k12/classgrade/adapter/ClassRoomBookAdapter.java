/*
 * Binds a list of CornerBook items to a RecyclerView, each row a HorizontalBookLayout built in
 * code with the adapter's context. A row click passes the book at the bound position to the
 * listener set through setOnBookClickListener, when one is set. setBooks swaps the list without
 * notifying, so callers trigger the refresh themselves.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.ui.widget.HorizontalBookLayout;

import java.util.List;

/**
 * @Description 班级书房图书列表
 */
public class ClassRoomBookAdapter extends RecyclerView.Adapter<ClassRoomBookAdapter.ClassRoomBookViewHolder> {

    private List<CornerBook> mBooks;
    private Context mContext;
    private IOnBookClickListener mOnBookClickListener;

    /**
     * The list may be null; getItemCount then reports zero rows.
     */
    public ClassRoomBookAdapter(Context context, List<CornerBook> books) {
        mContext = context;
        mBooks = books;
    }

    @Override
    public ClassRoomBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; each row is a new HorizontalBookLayout built with the
        // constructor's context rather than the parent's.
        HorizontalBookLayout bookLayout = new HorizontalBookLayout(mContext);
        ClassRoomBookViewHolder viewHolder = new ClassRoomBookViewHolder(bookLayout);
        return viewHolder;
    }

    public void setBooks(List<CornerBook> books) {
        mBooks = books;
    }

    @Override
    public void onBindViewHolder(ClassRoomBookViewHolder holder, final int i) {
        holder.bindBook(mBooks.get(i));
        // The listener is replaced on each bind, so a recycled row reports the book it is
        // currently showing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBookClickListener != null) {
                    mOnBookClickListener.onBookClickListener(mBooks.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBooks == null ? 0 : mBooks.size();
    }

    public void setOnBookClickListener(IOnBookClickListener listener) {
        mOnBookClickListener = listener;
    }

    class ClassRoomBookViewHolder extends RecyclerView.ViewHolder {

        /**
         * The same object as itemView, kept with its concrete type so bindBook can call bindData.
         */
        private HorizontalBookLayout bookLayout;

        public ClassRoomBookViewHolder(HorizontalBookLayout itemView) {
            super(itemView);

            bookLayout = itemView;
        }

        public void bindBook(CornerBook book) {
            if (bookLayout != null) {
                bookLayout.bindData(book);
            }
        }
    }

    public interface IOnBookClickListener {
        void onBookClickListener(CornerBook book);
    }
}
