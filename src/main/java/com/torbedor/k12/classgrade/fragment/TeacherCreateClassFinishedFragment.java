/*
 * Shows the classes a teacher has just created in a list, with a button to invite students. The
 * two class lists are handed in through setClassCreatedList and setSelectedClassList and stored in
 * fields. initView passes them to the adapter when the view is built, so the setters must be
 * called before onCreateView to take effect. The adapter is exposed so outside code can reach it
 * after creation. The title comes from the presenter, and the back arrow closes the screen.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.SelectedCreatedClassRvAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassSelected;
import com.torbedor.k12.classgrade.presenter.TeacherCreateClassFinishPresenter;
import com.torbedor.k12.classgrade.ui.layout.SelectCreatedClassRecyclerView;

import java.util.List;

/**
 * 创建班级成功后所展示的界面
 */
public class TeacherCreateClassFinishedFragment extends BaseFragment<TeacherCreateClassFinishPresenter> {

    private View investBtn;
    private View mHeaderView;
    private SelectCreatedClassRecyclerView mCreatedClassRv;
    private View mRootView;
    private SelectedCreatedClassRvAdapter mCreatedClassAdapter;
    /**
     * Held only until initView passes it to the adapter; the fragment does not read it afterwards.
     */
    private List<ClassBean> mClassBeanList;
    private List<ClassSelected> mSelectedClassList;
    private TitleBar mTitleBar;


    public TeacherCreateClassFinishedFragment() {
        TeacherCreateClassFinishPresenter presenter = new TeacherCreateClassFinishPresenter(this);
        setPresenter(presenter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_create_class_finish, container, false);
        initView();
        initTitleBar();
        initListener();
        return mRootView;
    }

    private void initView() {
        investBtn = mRootView.findViewById(R.id.invest_stu_btn);
        mHeaderView = mRootView.findViewById(R.id.iv_header);
        mCreatedClassRv = (SelectCreatedClassRecyclerView) mRootView.findViewById(R.id.created_class_rv);
        // The adapter is built with the activity and the value 3.
        mCreatedClassAdapter = new SelectedCreatedClassRvAdapter(getActivity(), 3);
        mCreatedClassRv.setAdapter(mCreatedClassAdapter);
        // The lists are passed as the fields hold them at this moment; a setter called after this
        // point changes only the field and does not reach the adapter.
        mCreatedClassAdapter.setClassData(mClassBeanList);
        mCreatedClassAdapter.setClassSelectedList(mSelectedClassList);
    }

    private void initListener() {
        investBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邀请学生按钮
                mPresenter.toInvestStudentPage();
            }
        });
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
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

    /**
     * Returns null until onCreateView has run, because the adapter is created in initView.
     */
    public SelectedCreatedClassRvAdapter getCreatedClassAdapter() {
        return mCreatedClassAdapter;
    }

    /**
     * Takes effect only if called before the view is created, because initView is the only place
     * that reads this field.
     */
    public void setClassCreatedList(List<ClassBean> classBeanList) {
        mClassBeanList = classBeanList;
    }

    public void setSelectedClassList(List<ClassSelected> selectedClassList) {
        mSelectedClassList = selectedClassList;
    }

}
