/*
 * Lets a teacher choose classes by grade to create, and shows the classes already chosen along
 * with a count. The TeacherSelectClassPresenter made in the constructor loads the data and calls
 * back into setClassData, updateSelectClassNum and the show*View methods. Grades appear in a
 * vertical list, classes in a three-column grid, and the chosen classes in a separate recycler;
 * every item listener comes from the presenter. setClassData creates each adapter on its first
 * call. On later calls it ignores the list arguments and only calls notifyDataSetChanged on the
 * existing adapters.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.SelectClassClassRvAdapter;
import com.torbedor.k12.classgrade.adapter.SelectClassGradeRvAdapter;
import com.torbedor.k12.classgrade.adapter.SelectedCreatedClassRvAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;
import com.torbedor.k12.classgrade.presenter.TeacherSelectClassPresenter;
import com.torbedor.k12.classgrade.ui.layout.SelectCreatedClassRecyclerView;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;

import java.util.List;

public class TeacherSelectClassFragment extends BaseFragment<TeacherSelectClassPresenter> {

    private View mRootView;
    private EmptyView mEmptyView;
    private View mAddedClassView;
    private View mGradeAndClassView;
    private View mCreateClassBtn;
    private TextView mTipCreateClassNumTv;
    private TextView mSelectedClassNumTv;
    private RecyclerView mGradeRecyclerView;
    private RecyclerView.LayoutManager mGradeRecyclerLayoutManager;
    private SelectClassGradeRvAdapter mGradeRecyclerAdapter;
    private RecyclerView mClassRecyclerView;
    private RecyclerView.LayoutManager mClassRecyclerLayoutManager;
    private SelectClassClassRvAdapter mClassRecyclerAdapter;
    private SelectedCreatedClassRvAdapter mSelectedCreatedClassRvAdapter;
    private SelectCreatedClassRecyclerView mSelectedRecyclerView;
    private TitleBar mTitleBar;

    public TeacherSelectClassFragment() {
        TeacherSelectClassPresenter presenter = new TeacherSelectClassPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_select_class, container, false);
        initView();
        initTitleBar();
        initListener();
        return mRootView;
    }

    /**
     * The commit button is enabled only when selectedNum > 0. The tip assumes a limit of 5: a
     * totalNum of 3 formats 5 - 3 = 2 into the limit text, and a totalNum of 5 or more shows the
     * maximum message.
     */
    public void updateSelectClassNum(int selectedNum, int totalNum) {
        if (selectedNum > 0) {
            mCreateClassBtn.setEnabled(true);
        } else {
            mCreateClassBtn.setEnabled(false);
        }
        mSelectedClassNumTv.setText(getString(R.string.tip_teacher_create_class_selected_num, selectedNum));
        if (totalNum >= 5) {
            mTipCreateClassNumTv.setText(R.string.tip_teacher_create_class_num_max);
        } else {
            mTipCreateClassNumTv.setText(getString(R.string.tip_teacher_create_class_num_limit, 5 - totalNum));
        }
    }

    /**
     * Returns null until the first setClassData call builds the adapter.
     */
    public SelectClassClassRvAdapter getSelectClassClassRvAdapter() {
        return mClassRecyclerAdapter;
    }

    /**
     * Returns null until the first setClassData call builds the adapter.
     */
    public SelectedCreatedClassRvAdapter getSelectedCreatedClassRvAdapter() {
        return mSelectedCreatedClassRvAdapter;
    }

    /**
     * Each show*View method switches the EmptyView state and shows or hides both content blocks
     * together.
     */
    public void showLoadingView() {
        mEmptyView.loading();
        mAddedClassView.setVisibility(View.GONE);
        mGradeAndClassView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        mEmptyView.loadError(false);
        mAddedClassView.setVisibility(View.GONE);
        mGradeAndClassView.setVisibility(View.GONE);
    }

    public void showSuccessView() {
        mEmptyView.loadSuccess(false);
        mAddedClassView.setVisibility(View.VISIBLE);
        mGradeAndClassView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initView, because it reads mEmptyView and mCreateClassBtn, which initView
     * sets. Tapping the EmptyView retries by calling getAllClass.
     */
    private void initListener() {
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getAllClass();
            }
        });

        mCreateClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.commitCreateClass();
            }
        });
    }

    private void initView() {
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mAddedClassView = mRootView.findViewById(R.id.added_class_view);
        mGradeAndClassView = mRootView.findViewById(R.id.grade_class_view);
        mSelectedClassNumTv = (TextView) mRootView.findViewById(R.id.selected_class_num_tv);
        mTipCreateClassNumTv = (TextView) mRootView.findViewById(R.id.tip_class_num_tv);
        mCreateClassBtn = mRootView.findViewById(R.id.create_class_commit_btn);
        mGradeRecyclerView = (RecyclerView) mRootView.findViewById(R.id.gradeListView);
        mGradeRecyclerLayoutManager = new LinearLayoutManager(getActivity());
        mGradeRecyclerView.setLayoutManager(mGradeRecyclerLayoutManager);
        mClassRecyclerView = (RecyclerView) mRootView.findViewById(R.id.classRecyclerView);
        mClassRecyclerLayoutManager = new GridLayoutManager(getActivity(), 3);
        mClassRecyclerView.setLayoutManager(mClassRecyclerLayoutManager);
        mSelectedRecyclerView = (SelectCreatedClassRecyclerView) mRootView.findViewById(R.id.selected_recyclerView);
    }

    public void setClassData(List<ClassBean> createdList, List<GradeToSelect> gradeToSelectList, List<ClassToSelect> classToSelectList) {
        if (mGradeRecyclerAdapter == null) {
            mGradeRecyclerAdapter = new SelectClassGradeRvAdapter(getActivity(), gradeToSelectList);
            mGradeRecyclerAdapter.setOnGradeClickListener(mPresenter.getOnGradeClickListener());
            mGradeRecyclerView.setAdapter(mGradeRecyclerAdapter);
        } else {
            mGradeRecyclerAdapter.notifyDataSetChanged();
        }

        if (mClassRecyclerAdapter == null) {
            mClassRecyclerAdapter = new SelectClassClassRvAdapter(getActivity(), classToSelectList);
            mClassRecyclerAdapter.setCreatedClassList(createdList);
            mClassRecyclerAdapter.setOnClassSelectedListener(mPresenter.getOnClassClickListener());
            mClassRecyclerView.setAdapter(mClassRecyclerAdapter);
        } else {
            mClassRecyclerAdapter.notifyDataSetChanged();
        }
        // Defaults the current grade to the first one only when the presenter has none. A null or
        // empty grade list leaves it null.
        if (mPresenter.getCurrentGrade() == null && gradeToSelectList != null && gradeToSelectList.size() > 0) {
            mPresenter.setCurrentGrade(gradeToSelectList.get(0));
        }

        if (mSelectedCreatedClassRvAdapter == null) {
            mSelectedCreatedClassRvAdapter = new SelectedCreatedClassRvAdapter(getActivity(), 2);
            mSelectedCreatedClassRvAdapter.setOnSelectedClassRemoveListener(mPresenter.getOnSelectedClassRemoveListener());
            mSelectedRecyclerView.setAdapter(mSelectedCreatedClassRvAdapter);
            // The created-class list is given to this adapter only when the adapter is first made.
            mSelectedCreatedClassRvAdapter.setClassData(createdList);
        } else {
            mSelectedCreatedClassRvAdapter.notifyDataSetChanged();
        }

        // The presenter recomputes the counts, and these reach the screen through
        // updateSelectClassNum.
        mPresenter.updateSelectNum();
    }

    /**
     * Back navigation calls finish() without setting a result, unlike the chapter screen's
     * onBackPress.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar)mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
