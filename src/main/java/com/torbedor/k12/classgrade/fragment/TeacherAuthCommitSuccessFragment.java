/*
 * Shows the result after a teacher submits authentication details, in one of two variants picked
 * by the presenter's isReSubmit. On a resubmission it shows two tip views and hides the create
 * class button and the flow view. On a first submission it shows the button and the flow view, and
 * resets the flow view to its default state. The title and the date text both come from the
 * presenter. Tapping create class hands control to the presenter's toCreateClass.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.presenter.TeacherAuthCommitSuccessPresenter;
import com.torbedor.k12.classgrade.ui.layout.TeacherIdentifyFlowView;

/**
 * 教师版认证信息填写成功界面
 */
public class TeacherAuthCommitSuccessFragment extends BaseFragment<TeacherAuthCommitSuccessPresenter> {

    private TeacherIdentifyFlowView mApplyFlowView;
    private View mRootView;
    private View createClassBtn;
    private TextView mApplyValidDate;
    private TitleBar mTitleBar;
    /**
     * The two tip views are visible only on the resubmission variant.
     */
    private View tvReAuthTipView1;
    private View tvReAuthTipView2;


    public TeacherAuthCommitSuccessFragment() {
        TeacherAuthCommitSuccessPresenter presenter = new TeacherAuthCommitSuccessPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_teacher_auth_commit_success, container, false);
        // initView must run before initListener and before the visibility switch below, because
        // both use the views it looks up; otherwise they would act on null fields.
        initView();
        initTitleBar();
        initListener();

        // With isReSubmit true, the tips show and the button and flow view are GONE. With false,
        // the reverse holds and setDefaultView is called on the flow view.
        if (mPresenter.isReSubmit()) {
            //重新提交
            createClassBtn.setVisibility(View.GONE);
            tvReAuthTipView1.setVisibility(View.VISIBLE);
            tvReAuthTipView2.setVisibility(View.VISIBLE);
            mApplyFlowView.setVisibility(View.GONE);
        } else {
            createClassBtn.setVisibility(View.VISIBLE);
            tvReAuthTipView1.setVisibility(View.GONE);
            tvReAuthTipView2.setVisibility(View.GONE);
            mApplyFlowView.setVisibility(View.VISIBLE);
            mApplyFlowView.setDefaultView();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The date text is filled in after the views were found in onCreateView, so
        // mApplyValidDate is already set.
        mApplyValidDate.setText(mPresenter.getValidDate());
    }

    private void initView() {
        createClassBtn = mRootView.findViewById(R.id.create_class_btn);
        mApplyValidDate = (TextView) mRootView.findViewById(R.id.tv_tip_auth_info_commit_date);
        mApplyFlowView = (TeacherIdentifyFlowView) mRootView.findViewById(R.id.tv_tip_auth_info_commit_flow);
        tvReAuthTipView1 = mRootView.findViewById(R.id.tv_tip_auth_info_commit_success_1);
        tvReAuthTipView2 = mRootView.findViewById(R.id.tv_tip_auth_info_commit_success_2);

    }

    private void initListener() {
        //创建班级
        createClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toCreateClass();
            }
        });
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        // The title text is taken from the presenter rather than a fixed resource.
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Adds nothing to the parent's finish and only delegates to it.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
