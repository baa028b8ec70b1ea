/*
 * Runs the class home screen, choosing one content view for the user's sign-in state and role and
 * swapping it into a single content layout. onResume either shows the sign-in prompt or asks
 * mPresenter to load data, and bindClassData then picks a view from the loaded body. Each show
 * method hides the other content views and sets the title bar for its state, using the chaining
 * hide and show helpers. The content views are built lazily on first use and dropped in
 * onDestroyView. Clicks on the error layout, menu icon, title right text and pager cards all lead
 * to presenter calls.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.widget.AvaterRelativeLayout;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;
import com.torbedor.k12.classgrade.presenter.ClassHomePresenter;
import com.torbedor.k12.classgrade.ui.dialog.ClassHomeMoreDialog;
import com.torbedor.k12.classgrade.ui.layout.ClassHomeNoIdentifyView;
import com.torbedor.k12.classgrade.ui.layout.CreateClassHomeView;
import com.torbedor.k12.classgrade.ui.layout.LoginPromptView;
import com.torbedor.k12.classgrade.ui.widget.BallProgressBar;
import com.torbedor.k12.classgrade.ui.widget.ClassHomeViewPager;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.util.ViewUtil;

/**
 * Class home screen. It switches among loading, network error, sign-in prompt, no-role, teacher
 * create-class and class card pager views inside one content layout, and the title bar is shown
 * or hidden to match each state.
 */
public class ClassHomeFragment extends BaseFragment<ClassHomePresenter> implements View.OnClickListener {

    private RelativeLayout mTitleBar;
    private TextView mTitleName;
    private TextView mTitleRight;
    /**
     * Holds every lazily built content view; the loading bar and error layout come from the
     * inflated layout.
     */
    private ViewGroup mContentView;
    /**
     * Built into mTitleBar by Util.generateAvatarView and handed to K12Rely.removeAvaterView when
     * the view is destroyed.
     */
    public AvaterRelativeLayout mAvaterRelativeLayout;

    private View mTitleShadow;
    private BallProgressBar mLoadingBar;
    private View mErrorLayout;
    private CreateClassHomeView mCreateClassView;
    private LoginPromptView mUnloginView;
    private ClassHomeNoIdentifyView mNoIdentifyView;
    private View mMenuIcon;
    /**
     * Created on the first menu tap and reused for later taps.
     */
    private ClassHomeMoreDialog mMenuMoreDialog;

    private ClassHomeViewPager.OnClassHomeCardClicklistener mHomePagerListener;
    private ClassHomeViewPager.OnPageSelectListener mOnPageSelectListener;
    private ClassHomeViewPager mPagerView;

    public ClassHomeFragment() {
        super();
        // The presenter is made in the constructor, so mPresenter already exists when the
        // lifecycle methods and click handlers call it.
        ClassHomePresenter presenter = new ClassHomePresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout_ attributes in the XML are not
        // applied against the container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_class_home, null, false);
        if(getIsImmersive()){
        	// In immersive mode the top padding equals the status bar height, so the title bar
        	// starts below the status bar.
        	rootView.setPadding(0, PluginRely.getStatusBarHeight(), 0, 0);
        }
        mTitleBar = (RelativeLayout) rootView.findViewById(R.id.public_title);
        mTitleShadow = rootView.findViewById(R.id.top_shadow);
        mTitleName = (TextView) rootView.findViewById(R.id.titlebar_center_title);
        mTitleRight = (TextView) rootView.findViewById(R.id.titlebar_right_text);
        mMenuIcon = rootView.findViewById(R.id.stub_class_home_menu_more);
        mAvaterRelativeLayout = Util.generateAvatarView(getActivity(), mTitleBar);
        mContentView = (ViewGroup) rootView.findViewById(R.id.class_home_content_layout);
        mLoadingBar = (BallProgressBar) rootView.findViewById(R.id.loading_progressBar);
        mErrorLayout = rootView.findViewById(R.id.detail_fail_layout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onClick tells these sources apart by comparing the view against these fields.
        mErrorLayout.setOnClickListener(this);
        mMenuIcon.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is loaded only when logged in. Otherwise the sign-in prompt is shown; once the host
        // signs the user in, the next resume loads the home.
        if (!PluginRely.isLoginSuccess()) {
            showUnLoginView();
        } else {
            mPresenter.loadData();
            // This runs on every resume while signed in, not only on the first load.
            K12Rely.gotoBindPhoneActivity();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        K12Rely.removeAvaterView(mAvaterRelativeLayout);
        // These are nulled because the show methods build a view only when its field is null; kept
        // references would point into the old layout, and the new content layout would never
        // receive them.
        mPagerView = null;
        mCreateClassView = null;
        mUnloginView = null;
        mNoIdentifyView = null;
    }

    private void clickRefresh() {
        // The loading bar is shown before the request starts, and bindClassData or
        // showNetErrorView replaces it when the result arrives.
        showLoadingView();
        mPresenter.loadData();
    }

    /**
     * Chooses the view from the role. A missing userInfo counts as an error, and roleType 0 sees
     * the no-role page. A teacher (1) with no classes sees create-class, and a student (2) with no
     * classes is logged out. Any other roleType also falls back to create-class.
     */
    public void bindClassData(ClassHomeBody data) {
        // The order of the branches matters: the empty-list checks for roles 1 and 2 must come
        // before the plain role checks. For example, roleType 1 with 0 teacher classes goes to
        // create-class, while roleType 1 with 3 classes reaches showClassHomeView.
        if (data == null) {
            showNetErrorView();
        } else {
            if (data.userInfo == null) {
                showNetErrorView();
            } else if (data.userInfo.roleType == 0) {
                showNoIdentifyView();
            } else if (data.userInfo.roleType == 1 && data.teacher.size() == 0) {
                showTeacherCreateClassView();
            } else if (data.userInfo.roleType == 2 && data.student.size() == 0) {
                MineRely.logout();
            } else if (data.userInfo.roleType == 1) {
                showClassHomeView();
            } else if (data.userInfo.roleType == 2) {
                showClassHomeView();
            } else {
                showTeacherCreateClassView();
            }
        }
    }

    private void showTeacherCreateClassView() {
        // The hide chain can name views that were never built, because hide skips null.
        hide(mErrorLayout).hide(mLoadingBar).hide(mPagerView).hide(mUnloginView).hide(mNoIdentifyView);
        if (mCreateClassView == null) {
            mCreateClassView = new CreateClassHomeView(getActivity());
            // Fills the content layout; the white background is set only when the view is first
            // built.
            mContentView.addView(mCreateClassView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mContentView.setBackgroundResource(R.color.white);
        }
        show(mCreateClassView);
        show(mTitleBar).show(mTitleShadow).hide(mTitleRight).show(mMenuIcon);
        mTitleName.setText(R.string.text_my_class);
    }

    private void showUnLoginView() {
        hide(mErrorLayout).hide(mLoadingBar).hide(mPagerView).hide(mCreateClassView).hide(mNoIdentifyView);
        if (mUnloginView == null) {
            mUnloginView = new LoginPromptView(getActivity());
            mUnloginView.setOnLoginClickListener(new LoginPromptView.OnLoginClickListener() {
                @Override
                public void onLoginClick(View view) {
                    mPresenter.gotoLogin();
                }
            });
            // The prompt wraps its height and is centred in the content layout instead of filling
            // it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mContentView.addView(mUnloginView, params);
        }
        // The menu icon is hidden because signed-out users get no class menu.
        show(mUnloginView).show(mTitleBar).show(mTitleShadow).hide(mTitleRight).hide(mMenuIcon);
        mTitleName.setText(R.string.text_my_class);
    }

    private void showNoIdentifyView() {
        hide(mErrorLayout).hide(mLoadingBar).hide(mPagerView).hide(mCreateClassView).hide(mUnloginView);
        // Built and added only once, like the create-class view; each tap goes to the presenter.
        if (mNoIdentifyView == null) {
            mNoIdentifyView = new ClassHomeNoIdentifyView(getActivity());
            mNoIdentifyView.setOnCreateViewClickListener(new ClassHomeNoIdentifyView.OnCreateViewClickListener() {
                @Override
                public void onCreateViewClick(View view, int what) {
                    switch (what) {
                        // These constants come from ClassHomeNoIdentifyView; a value that matches
                        // no case does nothing.
                        case WHAT_IS:
                            mPresenter.gotoWhatIsClass();
                            break;
                        case INVIT_TEACHER:
                            mPresenter.invitTeacher();
                            break;
                        case CODE_COMMIT:
                            // The invite code comes from the tapped view's tag, so it must hold a
                            // String or the cast fails.
                            mPresenter.commitInvitCode((String) view.getTag());
                            break;
                        case APPLY_CREATE:
                            mPresenter.applyCreateClass();
                    }
                }
            });
            mContentView.addView(mNoIdentifyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mContentView.setBackgroundResource(R.color.white);
        }
        show(mNoIdentifyView).show(mTitleBar).show(mTitleShadow).hide(mTitleRight).hide(mMenuIcon);
        mTitleName.setText(R.string.text_my_class);
    }

    public void hideAllViews() {
        // Unlike the other state methods, this one also hides the title bar and shows nothing.
        hide(mTitleBar).hide(mTitleShadow).hide(mLoadingBar).hide(mErrorLayout).hide(mPagerView).hide(mCreateClassView).hide(mUnloginView).hide(mNoIdentifyView);
    }

    public void showNetErrorView() {
        // The title bar is hidden here too, so the error layout stands alone; tapping it retries
        // through clickRefresh.
        hide(mTitleBar).hide(mTitleShadow).hide(mLoadingBar).hide(mPagerView).hide(mCreateClassView).hide(mUnloginView).hide(mNoIdentifyView);
        show(mErrorLayout);
    }

    public void showLoadingView() {
        // The title bar stays hidden while loading; the show methods bring it back.
        show(mLoadingBar).hide(mTitleBar).hide(mTitleShadow).hide(mPagerView).hide(mCreateClassView).hide(mUnloginView).hide(mNoIdentifyView);
    }

    private void showClassHomeView() {
        hide(mErrorLayout).hide(mLoadingBar).hide(mCreateClassView).hide(mUnloginView).hide(mNoIdentifyView);
        if (mPagerView == null) {
            mPagerView = new ClassHomeViewPager(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // The pager is pushed down by ViewUtil.sHomeCardTopMargin so the cards sit below the
            // title area.
            params.topMargin = ViewUtil.sHomeCardTopMargin;
            mContentView.addView(mPagerView, params);
            mContentView.setBackgroundResource(R.color.color_fcfcfc);
        }
        show(mPagerView).show(mTitleBar).show(mTitleShadow).show(mTitleRight);
        // The cards come from mPresenter.getData(), not from bindClassData's argument, so the
        // pager shows whatever body the presenter holds at this moment.
        ClassHomeBody data = mPresenter.getData();
        if (data != null && data.userInfo != null) {
            switch (data.userInfo.roleType) {
                case 1:
                    // Teachers get the teacher class list and the menu icon; in case 2, students
                    // get the student list and no menu.
                    mPagerView.bindData(data.userInfo.roleType, data.teacher);
                    mTitleRight.setText("班级荣誉榜");
                    show(mMenuIcon);
                    break;
                case 2:
                    mPagerView.bindData(data.userInfo.roleType, data.student);
                    mTitleRight.setText("我的荣誉");
                    hide(mMenuIcon);


            }
        }
        mTitleName.setText(R.string.text_my_class);

        // The listeners are set again on every call, but the getters cache them, so the same
        // instances are reused.
        mPagerView.setOnClassHomeViewClicklistener(getHomePagerListener());
        mPagerView.setOnPageSelectListener(getOnPageSelectListener());
        mTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The error layout is a retry button: it shows loading and reloads.
        if (v == mErrorLayout) {
            clickRefresh();
        } else if (v == mMenuIcon) {
            // The teacher's menu: invite students (22) or create a class (23).
            if (mMenuMoreDialog == null) {
                mMenuMoreDialog = new ClassHomeMoreDialog(getActivity());
                mMenuMoreDialog.setOnMenuClickListener(new ClassHomeMoreDialog.OnMenuClickListener() {
                    @Override
                    public void onMenuClick(int action) {
                        if (action == ACTION_MENU_INVIST_STU) {
                            mPresenter.gotoTeachInvistStr();
                        } else if (action == ACTION_MENU_CREATE_CLZ) {
                            mPresenter.checkToTeachCreateClass();
                        }
                    }
                });
            }
            mMenuMoreDialog.show();
        } else if (v == mTitleRight) {
            // The title right text opens a different honor page by role; other roles or a missing
            // body do nothing.
            ClassHomeBody data = mPresenter.getData();
            if (data != null && data.userInfo != null) {
                switch (data.userInfo.roleType) {
                    case 1:
                        mPresenter.gotoHonorList();
                        break;
                    case 2:
                        mPresenter.gotoMyHonor();
                }
            }
        }
    }

    private ClassHomeViewPager.OnClassHomeCardClicklistener getHomePagerListener() {
        if (mHomePagerListener == null) {
            mHomePagerListener = new ClassHomeViewPager.OnClassHomeCardClicklistener() {

                @Override
                public void onHomeCardClick(View view, int action, ClassBean classBean) {
                    // Util.inQuickClick drops taps that come too quickly after the last one, so a
                    // double tap does not open two screens.
                    if (Util.inQuickClick()) {
                        return;
                    }
                    // Action codes come from ClassHomeViewPager. Codes 13, 14 and 16 all open the
                    // same read-plan screen, and any code not listed is ignored.
                    switch (action) {
                        case 1:
                            mPresenter.gotoStuClassManager();
                            break;
                        case 2:
                            mPresenter.gotoStuJoinClass(classBean);
                            break;
                        case 3:
                            mPresenter.gotoStuReadPlan(classBean);
                            break;
                        case 4:
                            mPresenter.gotoBookDetail(classBean);
                            break;
                        case 12:
                            mPresenter.gotoTeachPublishPlan(classBean);
                            break;
                        case 13:
                        case 14:
                        case 16:
                            mPresenter.gotoTeachReadPlan(classBean);
                            break;
                        case 15:
                            mPresenter.gotoTeachManagerClass(classBean);
                            break;

                    }
                }
            };
        }
        return mHomePagerListener;
    }

    private ClassHomeViewPager.OnPageSelectListener getOnPageSelectListener() {
        if (mOnPageSelectListener == null) {
            mOnPageSelectListener = new ClassHomeViewPager.OnPageSelectListener() {

                @Override
                public void onPageSelected(int position) {
                    mPresenter.onPageSelected(position);
                }
            };
        }
        return mOnPageSelectListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 28672 with RESULT_OK leads back to the bind-phone flow; other results
        // are passed to super alone.
        if (requestCode == 28672 && resultCode == Activity.RESULT_OK) {
            K12Rely.gotoBindPhoneActivity();
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Const.RequestCode.PUBLISH_PLAN:
                // After a plan is published, the pager returns to position 0, but only if it has
                // been built.
                if (resultCode == Activity.RESULT_OK && mPagerView != null) {
                    mPagerView.setCurrentPosition(0, false);
                }
                break;
        }
    }

    /**
     * Returns this so calls can be chained; a null view, one not built yet, is skipped.
     */
    private ClassHomeFragment hide(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
        return this;
    }

    /**
     * Works like hide but makes the view visible, and is also null-safe and chainable.
     */
    private ClassHomeFragment show(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
        return this;
    }
}
