/*
 * Shows one page of students as a three-column grid under a header title, or a no-data tip when
 * the list is empty. The presenter created in the constructor supplies the list, the tip text and
 * the title. This fragment reads them in updateStudentData, which runs once the view exists and
 * can be called again to refresh. Taps on a student come back through onStuItemClick and go on to
 * the presenter.
 */
package com.torbedor.k12.classgrade.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.MyClassRoomStuAdapter;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.presenter.PlanFinishCountItemPresenter;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

import java.util.ArrayList;

public class PlanFinishCountItemFragment extends BaseFragment<PlanFinishCountItemPresenter> implements MyClassRoomStuAdapter.IOnStuItemClickListener {


    private SuperRecycleView mRecycleView;
    private View mEmptyView;
    private TextView mNoDataTip;
    private MyClassRoomStuAdapter mAdapter;
    private View mHeaderView;
    private TextView mHeadTitleView;

    public PlanFinishCountItemFragment() {
        PlanFinishCountItemPresenter presenter = new PlanFinishCountItemPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, and caches the empty view, tip and grid that updateStudentData
        // toggles.
        View mRootView = inflater.inflate(R.layout.fragment_plan_finish_item, null);
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        mNoDataTip = (TextView)mRootView.findViewById(R.id.no_data_tip);
        mRecycleView =  (SuperRecycleView) mRootView.findViewById(R.id.plan_complete_count_item_recyclerview);
        mRecycleView.setClipToPadding(false);
        mRecycleView.setClipChildren(false);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Same inset scheme as the class room grid. Position 0 is the header, and later positions
        // fall into columns by position % 3: 1 is left with 15dp outside, 2 is middle with 7.5dp
        // on each side, and 0 is right with 15dp outside.
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {

            final int dip7 = Util.dipToPixel(getActivity(), 7.5f);
            final int dip15 = Util.dipToPixel2(getActivity(), 15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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


        mRecycleView.setVisibility(View.VISIBLE);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard keeps the header from being added twice if the view is created again on the
        // same recycler view. updateStudentData runs after it, so mHeadTitleView is normally set
        // by then.
        if(mRecycleView.getFooterAndHeadCount() == 0){
            mRecycleView.addHeaderView(getHeaderView());
        }
        updateStudentData();
    }

    /**
     * Inflated once and cached, along with its title view.
     */
    private View getHeaderView(){
        if(mHeaderView == null){
            mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.fragment_plan_finish_header,null);
            mHeadTitleView = (TextView)mHeaderView.findViewById(R.id.plan_count_item_head_title);
        }
        return mHeaderView;
    }

    /**
     * The adapter is created on the first call with its teacher flag set to true and this fragment
     * as listener. The tip text is set on every call. A null or empty list shows the empty view,
     * hides the grid, and leaves the title and adapter contents as they were. A non-empty list
     * updates the title, loads the students and refreshes all rows.
     */
    public void updateStudentData() {
        if (mAdapter == null) {
            mAdapter = new MyClassRoomStuAdapter(getActivity(),true);
            mAdapter.setOnStuItemClickListener(this);
            mRecycleView.setAdapter(mAdapter);
        }
        mNoDataTip.setText(mPresenter.getNoDataTip());
        ArrayList<CornerStudent> students = mPresenter.getListData();
        if(students == null || students.size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
        }else{
            if(mHeadTitleView!=null) mHeadTitleView.setText(mPresenter.getCountTitle());
            mEmptyView.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            mAdapter.setStudents(students);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onStuItemClick(CornerStudent student) {
        mPresenter.clickItem(student);
    }
}
