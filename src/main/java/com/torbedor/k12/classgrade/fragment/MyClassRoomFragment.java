/*
 * Displays a class room screen: a three-column grid of students, a header view carrying the book
 * list and role-dependent controls, an optional footer prompt, a full-page loading, error and
 * empty view, and a create button. The presenter built in the constructor holds the data
 * (students, books, role and status flags) and drives the screen by calling the show and update
 * methods, each of which toggles which of these parts are visible. User actions, such as the
 * empty-view retry, the create button and the header's buttons, are forwarded back to presenter
 * methods. Header, footer and adapter are each created once and then reused.
 */
package com.torbedor.k12.classgrade.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.MyClassRoomStuAdapter;
import com.torbedor.k12.classgrade.presenter.MyClassRoomPresenter;
import com.torbedor.k12.classgrade.ui.layout.MyClassHeaderView;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

public class MyClassRoomFragment extends BaseFragment<MyClassRoomPresenter> implements MyClassHeaderView.IOnEdtBtnClickListener {

    private View mRootView;
    private SuperRecycleView mStudentsRv;
    private EmptyView mEmptyView;
    private View createClassBookCornerBtn;

    private FrameLayout mFooterView;
    private MyClassHeaderView mHeaderView;

    private TextView mStudentEmptyTv;

    private MyClassRoomStuAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    /**
     * The presenter is bound here, before any view exists, so it is ready when initView wires
     * listeners that reference mPresenter.
     */
    public MyClassRoomFragment() {
        MyClassRoomPresenter presenter = new MyClassRoomPresenter(this);
        setPresenter(presenter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_class_room, container, false);
        initView();
        return mRootView;
    }

    /**
     * Runs from onCreateView, so every view field used by the show methods except the header,
     * footer and adapter is set once this returns.
     */
    private void initView() {
        createClassBookCornerBtn = mRootView.findViewById(R.id.create_class_book_corner_btn);
        mStudentsRv = (SuperRecycleView) mRootView.findViewById(R.id.class_room_class_rv);
        mStudentsRv.setClipToPadding(false);
        mStudentsRv.setClipChildren(false);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.setTips(getResources().getString(R.string.tip_network_error), getResources().getString(R.string.tip_no_corner_book_no_stu));
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the empty view re-queries with false; a returned fragment result
                // re-queries with true instead.
                mPresenter.queryClassInfo(false);
            }
        });

        // Three columns; the decoration below derives each item's column from position % 3.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mStudentsRv.setLayoutManager(mLayoutManager);
        mStudentsRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            final int dip7 = Util.dipToPixel(getActivity(), 7.5f);
            final int dip15 = Util.dipToPixel2(getActivity(), 15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position 0 gets no side inset; it is where the header added in initRv sits.
                // Students start at 1, so positions 1, 2 and 3 form the first row. For example,
                // position 4 gives 4 % 3 = 1, the left column with 15dp on its outer left edge,
                // while 5 gives 2, the middle column with 7.5dp on both sides, and 6 gives 0, the
                // right column with 15dp on its outer right edge.
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.top = 0;
                    outRect.bottom = dip7;

                    switch (position % 3) {
                        case 0:
                            outRect.right = dip15;
                            outRect.left = 0;
                            break;
                        case 1:
                            outRect.left = dip15;
                            outRect.right = 0;
                            break;
                        default:
                            outRect.left = dip7;
                            outRect.right = dip7;
                            break;
                    }
                }

            }
        });

        mStudentsRv.setVisibility(View.VISIBLE);
        createClassBookCornerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toCreateClassBookCorner();
            }
        });

    }

    /**
     * The head and footer count guard makes repeated calls harmless. Header and footer are added
     * once only, and the first call also creates the adapter through updateStudentData.
     */
    public void initRv(){
        if(mStudentsRv.getFooterAndHeadCount() == 0){
            mStudentsRv.addHeaderView(getHeaderView());
            mStudentsRv.addFooterView(getFooterView());
            updateStudentData();
        }
    }


    /**
     * Created lazily on the first call. The presenter's role, identify status, task flag, link
     * title and tip flag are read only at that moment, so later changes to those presenter fields
     * are not pushed to an existing header. A null mClassRoom or link gives a null title.
     */
    public MyClassHeaderView getHeaderView(){
        if(mHeaderView == null){
            mHeaderView = new MyClassHeaderView(getActivity());
            mHeaderView.setTeacherRole(
                    mPresenter.isTeacherRole,mPresenter.mTeaIdentifyStatus,mPresenter.mTeaIdentifyStatusText,mPresenter.isShowTaskPerformance,
                    mPresenter.mClassRoom != null && mPresenter.mClassRoom.link != null ? mPresenter.mClassRoom.link.title : null,mPresenter.isTipShowed);
            mHeaderView.setOnEdtBtnClickListener(this);
        }
        return mHeaderView;
    }

    /**
     * Builds a 100dp-high frame holding a centered 12sp text with a 60dp top margin. It is shown
     * only in the teacher branch of showNoStudentView.
     */
    public View getFooterView(){
        if(mFooterView == null){
            mFooterView = new FrameLayout(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(getActivity(), 100)
            );
            mFooterView.setLayoutParams(layoutParams);
            mStudentEmptyTv = new TextView(getActivity());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            param.topMargin = Util.dipToPixel2(getActivity(),60);
            mStudentEmptyTv.setLayoutParams(param);
            mStudentEmptyTv.setGravity(Gravity.CENTER);
            String s = "空空如也，赶紧提醒学生加入吧～";

            mStudentEmptyTv.setTextSize(12);
            mStudentEmptyTv.setText(s);
            mFooterView.addView(mStudentEmptyTv);
        }
        return mFooterView;
    }

    public void showBooksView(){
        mStudentsRv.setVisibility(View.VISIBLE);
        getHeaderView().showBooksView();
    }

    public void showStuNoStuNoBookView(){
        showNoBookView();
        getHeaderView().showStuNoStuView();
    }

    /**
     * Reads mFooterView directly, so initRv or getFooterView must have run first.
     */
    public void showNoBookView() {
        mStudentsRv.setVisibility(View.VISIBLE);
        getHeaderView().showEmptyView();
        mFooterView.setVisibility(View.GONE);
        createClassBookCornerBtn.setVisibility(View.GONE);
    }

    public void showHaveStudentView() {
        mStudentsRv.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.GONE);
        createClassBookCornerBtn.setVisibility(View.GONE);
    }

    /**
     * Teachers see the footer prompt under an otherwise empty grid. Other roles get no footer, and
     * the header switches to its own no-student state instead.
     */
    public void showNoStudentView() {
        if (mPresenter.isTeacherRole) {
            mStudentsRv.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
            createClassBookCornerBtn.setVisibility(View.GONE);
        } else {
            mStudentsRv.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.GONE);
            createClassBookCornerBtn.setVisibility(View.GONE);
            getHeaderView().showStuNoStuView();
        }
    }

    /**
     * This is the only method here that makes the create button visible; the grid is hidden and
     * the empty view shows its success state with the true flag.
     */
    public void showNoStudentAndBookView() {
        mStudentsRv.setVisibility(View.GONE);
        mEmptyView.loadSuccess(true);
        createClassBookCornerBtn.setVisibility(View.VISIBLE);
    }

    public void updateBookData() {
       getHeaderView().setBooks(mPresenter.mBooks);
    }


    /**
     * The adapter's teacher flag and click listener (the presenter) are fixed at first creation.
     * Later calls only swap in the presenter's current student list and refresh every row.
     */
    public void updateStudentData() {
        if (mAdapter == null) {
            mAdapter = new MyClassRoomStuAdapter(getActivity(),mPresenter.isTeacherRole);
            mAdapter.setOnStuItemClickListener(mPresenter);
            mAdapter.setStudents(mPresenter.mStudents);
            mStudentsRv.setAdapter(mAdapter);
        } else {
            mAdapter.setStudents(mPresenter.mStudents);
            mStudentsRv.getAdapter().notifyDataSetChanged();
        }
    }


    public void showLoading() {
        mEmptyView.loading();
        mStudentsRv.setVisibility(View.GONE);
        createClassBookCornerBtn.setVisibility(View.GONE);
    }

    public void showNetErrorView() {
        mEmptyView.loadError(false);
        mStudentsRv.setVisibility(View.GONE);
        createClassBookCornerBtn.setVisibility(View.GONE);
    }

    public void loadSuccess() {
        mEmptyView.loadSuccess(false);
        mStudentsRv.setVisibility(View.VISIBLE);
        createClassBookCornerBtn.setVisibility(View.GONE);
    }

    @Override
    public void onEdtBtnClick() {
        mPresenter.toBookCornerManager();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        mPresenter.queryClassInfo(true);

    }

    @Override
    public void onTeacherNoBookClick() {
        mPresenter.toBookCornerManager();
    }

    @Override
    public void onClassReadReportClick() {
        mPresenter.classReadReport();
    }
}
