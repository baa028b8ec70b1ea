/*
 * Shows a group's book corner as a grid of books, with a title bar, an edit button and an
 * empty-state view, and reports an exposure event when the view is created. The presenter created
 * in the constructor owns the adapter and the data loading. It calls back into bindEmptyView and
 * updateData to switch between the list and empty states and to refresh the items. The title bar
 * is built before the grid, and the grid's column count is recomputed from the measured width
 * after the first layout.
 */
package com.torbedor.k12.classgrade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.GroupBookCornerBody;
import com.torbedor.k12.classgrade.presenter.GroupBookCornerPresenter;
import com.torbedor.k12.classgrade.ui.widget.EmptyViewGroup;
import com.torbedor.k12.classgrade.ui.widget.SpaceItemDecoration;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

public class GroupBookCornerFragment extends BaseFragment<GroupBookCornerPresenter> {

    private TitleBar mTitleBar;
    View mRootView;
    private EmptyViewGroup mEmptyViewGroup;
    private SuperRecycleView mRecycleView;
    GridLayoutManager mLayoutManager;
    TextView mRightBtn;

    /**
     * Pixel width of one book item, resolved once when the class loads; used with ITEM_DISTANCE to
     * derive the column count.
     */
    static final int ITEM_WIDTH = PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_book_vertical_width);


    /**
     * Horizontal gap budgeted per item: 10 dp converted to pixels.
     */
    public static final int ITEM_DISTANCE = CommonUtils.dipToPixel2(PluginRely.getAppContext(), 10);

    public GroupBookCornerFragment() {
        super();
        // The presenter is attached here so that mPresenter is ready before onCreateView builds
        // the title bar and sets the adapter.
        setPresenter(new GroupBookCornerPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = View.inflate(getActivity(), R.layout.fragment_group_book_corner, null);
        // 展示事件上报
        eventBookCornerShow();
        initTitleBar();
        initView();
        return mRootView;
    }

    /**
     * 图书角展示事件
     */
    private void eventBookCornerShow() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "book_corner";
        eventMapData.page_name = "\u56fe\u4e66\u89d2";
        eventMapData.cli_res_type = "expose";
        CommonUtils.showEvent(eventMapData);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        //刷新图书角列表
        mPresenter.loadCornerBookList();
    }

    private void initView() {
        mRecycleView = (SuperRecycleView) mRootView.findViewById(R.id.group_book_corner_recycle_view);
        int indicateSpace = CommonUtils.dipToPixel(getActivity(), 15);
        int mItemPaddingLeftRight = PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);
        mRecycleView.addItemDecoration(new SpaceItemDecoration(0, 0, indicateSpace, indicateSpace / 2));
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecycleView.setLayoutManager(mLayoutManager);
        // The left padding is the full item padding, while the right padding is indicateSpace
        // smaller. With clipToPadding false, items scroll through the padded area instead of being
        // cut off at its edge.
        mRecycleView.setPadding(mItemPaddingLeftRight, indicateSpace, mItemPaddingLeftRight - indicateSpace, indicateSpace);
        mRecycleView.setClipToPadding(false);
        // With no item animator, the notifyDataSetChanged call in updateData redraws without
        // change animations.
        mRecycleView.setItemAnimator(null);
        mRecycleView.setAdapter(mPresenter.getAdapter());
        // Posted so it runs after the root view has been laid out and getWidth returns its real
        // size.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                int recyclerViewWidth = mRootView.getWidth();
                // Number of columns that fit. A 1080 px root with ITEM_WIDTH + ITEM_DISTANCE of
                // 330 px gives 3.27, rounded to 3; at 1440 px it gives 4.36, rounded to 4.
                int spanCount = Math.round((float) recyclerViewWidth / (ITEM_WIDTH + ITEM_DISTANCE));
                // A result of zero, as from a zero width, is skipped because GridLayoutManager
                // rejects a span count below 1. An unchanged count is skipped so no relayout is
                // triggered.
                if (mLayoutManager.getSpanCount() != spanCount && spanCount > 0) {
                    mLayoutManager.setSpanCount(spanCount);
                }
            }
        });
        mEmptyViewGroup = (EmptyViewGroup) mRootView.findViewById(R.id.empty_view);
        mEmptyViewGroup.setReFetchListener(mPresenter);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());

        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getMenuView builds the edit text button and stores it in mRightBtn; its clicks go to the
        // presenter.
        mTitleBar.addMenu(new Menu() {

            @Override
            public View getMenuView() {
                mRightBtn = new TextView(getActivity());
                mRightBtn.setPadding(CommonUtils.dipToPixel2(getActivity(), 20), 0, CommonUtils.dipToPixel2(getActivity(), 20), 0);
                mRightBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mRightBtn.setGravity(Gravity.CENTER);
                mRightBtn.setTextColor(getActivity().getResources().getColor(R.color.item_h1_text_color));
                mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mRightBtn.setText(R.string.txt_edt);
                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onRightMenuClick();
                    }
                });
                return mRightBtn;
            }
        });
        // Relies on addMenu having already called getMenuView, which is what assigns mRightBtn.
        // The button starts hidden until bindEmptyView shows it.
        mRightBtn.setVisibility(View.GONE);
    }


    /**
     * Type 0 shows the grid and, for the owner only, the edit button; any other type hides both.
     * For type 2 with the owner, the empty text is blanked and a create button is added. For
     * example, type 2 for a non-owner keeps emptyTxt and removes the bottom button.
     */
    public void bindEmptyView(int emptyType, String emptyTxt) {
        String newEmptyTxt = emptyTxt;
        if (emptyType == 2 && mPresenter.isOwner()) {
            newEmptyTxt = "";
        }
        mEmptyViewGroup.bindView(emptyType, newEmptyTxt);

        if (emptyType == 0) {
            mRecycleView.setVisibility(View.VISIBLE);
            if (mPresenter.isOwner()){
                mRightBtn.setVisibility(View.VISIBLE);
            }else {
                mRightBtn.setVisibility(View.GONE);
            }
        } else {
            mRecycleView.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
        }
        if (emptyType == 2 && mPresenter.isOwner()) {
            mEmptyViewGroup.addEmptyBottomBtn(getString(R.string.txt_create_group_book_corner), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.toCreateClassBookCorner();
                }
            });
        } else {
            mEmptyViewGroup.removeEmptyBottomBtn();
        }
    }

    public void updateData(GroupBookCornerBody groupBookCornerBody) {
        // A null body leaves the current items in place; otherwise the adapter takes the whole
        // body and the list is fully redrawn.
        if (groupBookCornerBody != null) {
            mPresenter.getAdapter().setBookCorner(groupBookCornerBody);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

}
