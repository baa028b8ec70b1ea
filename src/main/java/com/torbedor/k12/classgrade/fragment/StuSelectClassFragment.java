/*
 * Lets a student pick one of a teacher's classes and submit a request to join it. onCreateView
 * wires up the views and adapter. onViewCreated then fills them from the presenter's teacher name,
 * class list and any preselected class. Choosing a row in the adapter calls onStuSelectClass,
 * which stores the choice in the presenter and enables the commit button. The commit click goes to
 * the presenter's joinClass, guarded against rapid repeat taps.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.SelectedCreatedClassRvAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.presenter.StuSelectClassPresenter;
import com.torbedor.k12.classgrade.util.Util;

public class StuSelectClassFragment extends BaseFragment<StuSelectClassPresenter>
        implements View.OnClickListener,
        SelectedCreatedClassRvAdapter.OnStuSelectClassListener{
    private View mRootView;
    private TitleBar mTitleBar;
    private TextView mTeacherTip;
    private RecyclerView mRecyclerView;
    private TextView mCommit;
    private SelectedCreatedClassRvAdapter mSelectAdapter;
    public StuSelectClassFragment() {
        StuSelectClassPresenter presenter = new StuSelectClassPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_select_class_stu, null);
        mTeacherTip = (TextView) mRootView.findViewById(R.id.stu_select_class_tip);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.stu_select_created_class_rv);
        // Only the fragment is registered as the selection listener, so every row pick reaches
        // onStuSelectClass.
        mSelectAdapter = new SelectedCreatedClassRvAdapter(getActivity(),1);
        mSelectAdapter.setOnStuSelectClassListener(this);
        mRecyclerView.setAdapter(mSelectAdapter);
        mCommit = (TextView) mRootView.findViewById(R.id.stu_select_class_commit);
        mCommit.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.txt_select_class);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTeacherTip.setText(mPresenter.getTeacherName());
        mSelectAdapter.setClassData(mPresenter.getClassList());
        // A class already chosen in the presenter is preselected and makes commit usable at once.
        // Otherwise the button keeps its layout default until a row is picked.
        if(mPresenter.getSelectClass() != null){
            mSelectAdapter.setSelectedClass(mPresenter.getSelectClass());
            mCommit.setEnabled(true);
        }
        // One full refresh after setting both the data and the selection, so both show together.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before the view is even checked, so joinClass cannot be
        // sent twice from a double tap.
        if (Util.inQuickClick()) {
            return;
        }
        if (v == mCommit) {
            mPresenter.joinClass();
        }
    }

    @Override
    public void onStuSelectClass(ClassBean item) {
        // The selection lives in the presenter, which joinClass later reads. The fragment only
        // enables the commit button.
        mPresenter.setSelectClass(item);
        mCommit.setEnabled(true);
    }
}
