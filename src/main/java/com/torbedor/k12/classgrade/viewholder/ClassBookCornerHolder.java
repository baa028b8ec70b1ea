/*
 * Row holder for one class's book corner: a class name, an edit tip and a nested grid of books fed
 * by a CornerBookListAdapter. onCreateViewHolder must run before setSpanCount or bindViewHolder,
 * because the views, layout manager and adapter they use are created there. bindViewHolder hands
 * the corner to the adapter, refreshes the tip, and shows the tip only when the presenter's
 * editState is 2. The adapter calls back through onBookAddSuccess, so the tip text follows the
 * book count after an add.
 */
package com.torbedor.k12.classgrade.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.CornerBookListAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.presenter.TeacherManagerBookCornerPresenter;
import com.torbedor.k12.classgrade.ui.widget.SpaceItemDecoration;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class ClassBookCornerHolder extends RecyclerView.ViewHolder implements CornerBookListAdapter.OnBookAddSuccessListener {

    private View rootView;

    private TextView classNameView;
    public View divideView;
    private TextView tipView;
    private RecyclerView horizonBookGroup;


    private ClassBookCorner corner;
    private GridLayoutManager layoutManager;
    private CornerBookListAdapter adapter;

    private int spanCount;
    /**
     * Static, so it is computed once from the app context and shared by all holders: 15 dp in
     * pixels, passed as the third argument of SpaceItemDecoration.
     */
    private static int itemSpacing = CommonUtils.dipToPixel2(PluginRely.getAppContext(), 15);
    private TeacherManagerBookCornerPresenter classInfo;


    public ClassBookCornerHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void onCreateViewHolder(Context context, TeacherManagerBookCornerPresenter classPresenter) {

        // With a null rootView nothing is created here, and layoutManager, adapter and the views
        // stay null.
        if (rootView != null) {
            this.classInfo = classPresenter;

            // 班级名称
            classNameView = (TextView) rootView.findViewById(R.id.tv_class_name);
            // 分割视图
            divideView = rootView.findViewById(R.id.divide_view);

            // 编辑提示
            tipView = (TextView) rootView.findViewById(R.id.tv_book_corner_tip);
            // Clearing ellipsize lets the tip text show in full instead of being cut off with an
            // ellipsis.
            tipView.setEllipsize(null);

            // 书角
            horizonBookGroup = (RecyclerView) rootView.findViewById(R.id.horizon_book_group);
            horizonBookGroup.addItemDecoration(new SpaceItemDecoration(0, 0, itemSpacing, 0));

            // Starts with 3 columns; setSpanCount can change this later.
            layoutManager = new GridLayoutManager(context, 3);
            horizonBookGroup.setLayoutManager(layoutManager);
            // 15 dp side padding with clipToPadding off lets the books draw and scroll into the
            // padding area.
            horizonBookGroup.setPadding(CommonUtils.dipToPixel2(context, 15), 0, CommonUtils.dipToPixel2(context, 15), 0);
            horizonBookGroup.setClipToPadding(false);
            // Without an item animator, adapter changes redraw without change animations.
            horizonBookGroup.setItemAnimator(null);
            adapter = new CornerBookListAdapter(classInfo);
            adapter.setOnBookAddSuccessListener(this);
            horizonBookGroup.setAdapter(adapter);
        }
    }

    /**
     * Needs onCreateViewHolder first, since layoutManager is null before it.
     */
    public void setSpanCount(int count) {
        this.spanCount = count;
        if (layoutManager.getSpanCount() != spanCount) {
            layoutManager.setSpanCount(spanCount);
        }
    }

    public void bindViewHolder(ClassBookCorner classBookCorner) {
        if (classBookCorner != null) {
            if (rootView != null) {
                this.corner = classBookCorner;

                // 班级名称
                classNameView.setText(corner.getClassName());
                adapter.setBookCorner(corner);
                // Attaching the adapter again makes the grid lay out its items anew for the new
                // corner.
                horizonBookGroup.setAdapter(adapter);
                // Runs after corner is stored, because updateTip reads the book count from that
                // field.
                updateTip();

                // 编辑状态 2 时显示提示
                if (classInfo.editState == 2) {
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    tipView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateTip() {
        int bookCount = 0;
        // A null corner or a null book list counts as zero books.
        if (corner != null && corner.books != null && corner.books.size() != 0) {
            bookCount = corner.books.size();
        }

        // Five or more books picks the max-reached tip: 4 books gives the not-at-max text, 5 gives
        // the max text.
        if (bookCount >= 5) {
            tipView.setText(R.string.tip_edt_corner_to_max_num);
        } else {
            tipView.setText(R.string.tip_edt_corner_not_max_num);
        }
    }

    @Override
    public void onBookAddSuccess() {
        // Called by the adapter after a book is added, so the tip switches once the count reaches
        // 5.
        updateTip();
    }
}
