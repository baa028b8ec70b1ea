/*
 * Holds one class's book-corner row: the class name, a nested three-column grid of that class's
 * books driven by a CornerBookAdapter, and a tip whose wording depends on how many books the
 * corner has. onCreateViewHolder must run before bindViewHolder, because it looks up the views and
 * builds the adapter that binding uses. The holder registers itself with the nested adapter, so a
 * successful book add refreshes the tip through the same count check that binding uses.
 */
package com.torbedor.k12.classgrade.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.CornerBookAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.presenter.TeacherManagerBookCornerPresenter;
import com.torbedor.k12.classgrade.ui.widget.SpaceItemDecoration;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class CornerBookGroupHolder extends RecyclerView.ViewHolder implements CornerBookAdapter.IOnBookAddSuccessListener {

    /**
     * Converts 15dp to pixels once, when the class loads, using the application context rather
     * than a view's context.
     */
    public static final int ITEM_DISTANCE = Util.dipToPixel2(PluginRely.getAppContext(), 15);
    public RecyclerView mSuperRecycleView;
    public TextView mClassNameTv;
    public View divideView;
    public TeacherManagerBookCornerPresenter mPresenter;
    public TextView mBookNumTipTv;

    private View convertView;
    private ClassBookCorner mBookCorner;
    private CornerBookAdapter mAdapter;

    public CornerBookGroupHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    public void onCreateViewHolder(Context context, TeacherManagerBookCornerPresenter presenter) {
        if (convertView == null) {
            return;
        }
        mPresenter = presenter;
        mClassNameTv = convertView.findViewById(R.id.tv_class_name);
        divideView = convertView.findViewById(R.id.divide_view);
        mBookNumTipTv = convertView.findViewById(R.id.tv_book_corner_tip);
        mSuperRecycleView = convertView.findViewById(R.id.horizon_book_group);
        mSuperRecycleView.addItemDecoration(new SpaceItemDecoration(0, 0, ITEM_DISTANCE, 0));
        mSuperRecycleView.setLayoutManager(new GridLayoutManager(context, 3));
        // 15dp of side padding with clipToPadding off lets grid cells scroll through the padded
        // edge while still starting inset.
        mSuperRecycleView.setPadding(Util.dipToPixel2(context, 15), 0, Util.dipToPixel2(context, 15), 0);
        mSuperRecycleView.setClipToPadding(false);
        // With no item animator, changes to the nested grid are applied without the default add,
        // remove or move animations.
        mSuperRecycleView.setItemAnimator(null);
        mAdapter = new CornerBookAdapter(presenter);
        // This callback is what keeps the count tip current after books are added, without binding
        // the whole row again.
        mAdapter.setOnBookAddSuccessListener(this);
        mSuperRecycleView.setAdapter(mAdapter);
    }

    public void bindViewHolder(ClassBookCorner classBookCorner) {
        if (classBookCorner == null || convertView == null) {
            return;
        }
        mBookCorner = classBookCorner;
        mClassNameTv.setText(classBookCorner.getClassName());
        mAdapter.setBookCorner(classBookCorner);
        // Setting the same adapter again makes the nested list drop its current cells and rebind
        // them against the newly set corner.
        mSuperRecycleView.setAdapter(mAdapter);
        updateViewByBookNum();
        // the book-count tip is shown only in edit type 2
        if (mPresenter.mEdtType == Const.B_CORNER_EDIT_TYPE_ADD) {
            mBookNumTipTv.setVisibility(View.VISIBLE);
        } else {
            mBookNumTipTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBookAddSuccess() {
        updateViewByBookNum();
    }

    private void updateViewByBookNum() {
        // The threshold is 5 or more books. A corner with 4 books gets the not-at-max tip, and one
        // with 5 gets the max tip.
        if (getBookNum() >= 5) {
            mBookNumTipTv.setText(R.string.tip_edt_corner_to_max_num);
        } else {
            mBookNumTipTv.setText(R.string.tip_edt_corner_not_max_num);
        }
    }

    private int getBookNum() {
        // A missing corner or book list counts as zero books, so the not-at-max tip is shown.
        if (mBookCorner == null || mBookCorner.books == null || mBookCorner.books.size() == 0) {
            return 0;
        }
        return mBookCorner.books.size();
    }
}
