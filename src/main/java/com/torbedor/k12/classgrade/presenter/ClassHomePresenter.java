/*
 * Drives the class home screen. A fetcher loads the home data and its listener keeps only fresh
 * results: it stores them, binds them to the fragment, records the user's role and, for role type
 * 1, checks teacher certification progress. The last home data and the last invite-code lookup are
 * written to instance state and read back in onCreate, so onViewCreated can bind them without
 * waiting for the network. Most other public methods open another plugin page with a Bundle built
 * from that data or from a ClassBean. An account callback lives from onViewCreated to
 * onDestroyView and clears the data when the user changes.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.ClassHomeFetcher;
import com.torbedor.k12.classgrade.fetcher.TeacherClassListFetcher;
import com.torbedor.k12.classgrade.fetcher.TeacherIdentifyFetcher;
import com.torbedor.k12.classgrade.fragment.ClassHomeFragment;
import com.torbedor.k12.classgrade.fragment.GroupFragment;
import com.torbedor.k12.classgrade.fragment.InvestStudentToClassFragment;
import com.torbedor.k12.classgrade.fragment.PublishPlanFragment;
import com.torbedor.k12.classgrade.fragment.SetTeacherUserInfoFragment;
import com.torbedor.k12.classgrade.fragment.StuBindStudentCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuManagerClassFragment;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteInvitCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteNameFragment;
import com.torbedor.k12.classgrade.fragment.TeacherManagerClassFragment;
import com.torbedor.k12.classgrade.fragment.TeacherSelectClassFragment;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;
import com.torbedor.k12.classgrade.model.bean.IdentifyBean;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.model.bean.ReadPlanDetail;
import com.torbedor.k12.classgrade.ui.dialog.TeacherIdentifyDialog;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;

public class ClassHomePresenter extends FragmentPresenter<ClassHomeFragment> {
    /**
     * Created in onCreate, so loadData must not run before onCreate.
     */
    private ClassHomeFetcher mHomeFetcher;
    /**
     * Null means nothing is loaded yet. That makes loadData show the loading view and force a
     * fetch, and it makes a failed fetch show the error view.
     */
    private ClassHomeBody mData = null; // 班级首页原始数据
    /**
     * Replaced on each successful lookup in commitInvitCode, with the typed code added, and handed
     * to the student binding and join pages.
     */
    private InvitCodeInfo mInvitCodeInfo;//记录输入的邀请码查询返回的信息
    /**
     * Selected page index. gotoHonorList uses it to pick a class from the teacher or student list
     * and checks it against that list's size.
     */
    private int mCurrentPosition = 0;

    public ClassHomePresenter(ClassHomeFragment view) {
        super(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null values are stored, and restore reads a missing key back as null.
        if (mData != null) {
            outState.putSerializable("ClassHomeBody", mData);
        }

        if (mInvitCodeInfo != null) {
            outState.putSerializable("InvitCodeInfo",mInvitCodeInfo);
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        if (saved != null) {
            // Runs before the fetcher exists, so restored data is in place when the view binds it.
            restoreStateOnCreate(saved);
        }

        // mHomeFetchListener is a field initialised at construction, so it already exists here.
        mHomeFetcher = new ClassHomeFetcher(mHomeFetchListener);
    }

    public void restoreStateOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mData = (ClassHomeBody) savedInstanceState.getSerializable("ClassHomeBody");
            mInvitCodeInfo = (InvitCodeInfo)savedInstanceState.getSerializable("InvitCodeInfo");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows restored or earlier data at once. A later fetch can then refresh it silently.
        if (mData != null) {
            getView().bindClassData(mData);
        }
        // Removed again in onDestroyView, so the callback only acts while a view exists.
        MineRely.addGlobalAccountChangeCallback(mAccountChangeCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MineRely.removeGlobalAccountChangeCallback(mAccountChangeCallback);
    }

    public void onPageSelected(int position) {
        // Stored without a range check. The index is bounds-checked only when it is used.
        mCurrentPosition = position;
    }

    //根据首页数据更新用户身份
    private void updateIdentify() {
        // The global role is left unchanged when the data has no user info.
        if ((mData != null) && (mData.userInfo != null)) {
            K12Rely.setUsrRoleType(mData.userInfo.roleType);
        }
    }

    public ClassHomeBody getData() {
        return mData;
    }

    // 加载班级首页数据
    public void loadData() {

        // When earlier data exists, the refresh runs without replacing the screen.
        if (mData == null) {
            getView().showLoadingView();
        }
        //首次自动刷新，否则按缓存有效期刷新数据
        mHomeFetcher.fetch(mData == null);
    }

    public void gotoLogin() {
        // The login page needs the host activity, so nothing happens while detached.
        if (isViewAttached()) {
            PluginRely.login(getView().getActivity());
        }
    }

    /**
     * 跳转H5什么是班级
     */
    public void gotoWhatIsClass() {
        Util.hideSoftInputWindow(getView());
        PluginRely.startWebFragment(getView(), Url.URL_H5_WHATS_CLASS);
    }

    /**
     * 老师邀请好友
     */
    public void invitTeacher() {
        Util.hideSoftInputWindow(getView());
        String title = getView().getString(R.string.tip_invest_usr_join);
        String content = getView().getString(R.string.tip_invest_usr_join_content);
        String url = Url.URL_H5_INVITE_TEACHER;
        String imgUrl = "http://k12.static.reader-cdn.example/app/static/i/logo_k12.png?20180828AA";
        PluginRely.share(title, content, url, imgUrl);
    }

    /**
     * 提交邀请码，根据返回信息跳转对应页面
     */
    public void commitInvitCode(final String invitCode) {
        TeacherClassListFetcher.fetch(invitCode, new FetcherListener<InvitCodeInfo>() {
            @Override
            public void onFetchSuccess(InvitCodeInfo data, boolean isCache) {
                // Replaced before any check, so a null or incomplete result still overwrites the
                // previous lookup.
                mInvitCodeInfo = data;
                if (data != null) {
                    if (data.createdClass == null){//部分字段为空无法跳转
                        return;
                    }
                    // Puts the code the user typed into the result so the pages opened next
                    // receive it.
                    mInvitCodeInfo.inviteCode = invitCode;
                    if (!isViewAttached()) {
                        return;
                    }
                    Util.hideSoftInputWindow(getView());
                    // The checks run in order: an unbound student code in a 2b school comes first,
                    // then an empty student name, and otherwise class selection. For example, a 2b
                    // school with the code bound and no name opens the name page.
                    if (mInvitCodeInfo.is2bSchool() && !mInvitCodeInfo.hasCodeBinded()) {//2b学校：学生若未绑定学籍码，跳绑学籍码页
                        gotoBindBindStudentCode();
                    } else if (TextUtils.isEmpty(data.studentName)) {//学生未绑定姓名，跳绑定姓名页
                        gotoStuWriteNamePage();
                    } else {//学生已绑定姓名，跳转选班级
                        gotoSelectToJoinClass();//学生加入班级
                    }
                }
            }

            @Override
            public void onFetchFail(int errCode, String errMsg) {
                // Falls back to a fixed network message when the server sends none.
                PluginRely.showToast(!TextUtils.isEmpty(errMsg) ? errMsg : "网络异常，请稍后再试");
            }
        });
    }

    /**
     * 学生绑定学籍码
     */
    private void gotoBindBindStudentCode() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvitCodeInfo",mInvitCodeInfo);
        // sourceType is a string here, while the read-plan pages receive it as an int.
        bundle.putString("sourceType","1");
        // Uses the same request code as the name page, so both return through the same result
        // handling.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuBindStudentCodeFragment.class.getSimpleName(), bundle, Const.RequestCode.WRITE_NAME, false);
    }

    /**
     * 学生绑定姓名页面
     */
    private void gotoStuWriteNamePage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvitCodeInfo",mInvitCodeInfo);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuWriteNameFragment.class.getSimpleName(), bundle, Const.RequestCode.WRITE_NAME, false);
    }

    /**学生加入班级
     *
     */
    public void gotoSelectToJoinClass() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvitCodeInfo",mInvitCodeInfo);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuSelectClassFragment.class.getSimpleName(), bundle, Const.RequestCode.COMMON, false);
    }

    /**
     * 申请创建班级
     */
    public void applyCreateClass() {
        Util.hideSoftInputWindow(getView());
        Bundle bundle = new Bundle();
        bundle.putString("CODE", "1");
        bundle.putInt("STATE",0);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + SetTeacherUserInfoFragment.class.getSimpleName(), bundle, Const.RequestCode.COMMON, false);
    }

    /**
     * 学生手动加入班级
     */
    public void gotoStuJoinClass(ClassBean classBean) {
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuWriteInvitCodeFragment.class.getSimpleName(), null, Const.RequestCode.COMMON, false);
    }

    /**
     * 学生加入班级管理界面
     */
    public void gotoStuClassManager() {
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + StuManagerClassFragment.class.getSimpleName(), null, Const.RequestCode.COMMON, false);
    }

    /**
     * 老师班级管理布置作业、班级成员
     */
    public void gotoTeachReadPlan(ClassBean classBean) {

        Bundle bundle = new Bundle();
        bundle.putString("classId", classBean.classId);
        // classBean must be non-null because its fields are read directly.
        bundle.putString("className", classBean.getGradeClassName());
        bundle.putInt("sourceType", 1); //1是我的作业 0是印刷书点读
        // group_mark is read by GroupPresenter as its tab type, and 2 selects the members tab.
        bundle.putInt("group_mark", 2);
        bundle.putSerializable("readplanitem", ReadPlanDetail.createFromClassBean(classBean));
        PluginRely.startActivityOrFragment(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + GroupFragment.class.getSimpleName(), bundle);
    }

    /***
     * 学生我的作业占位icon跳转
     */
    public void gotoStuReadPlan(final ClassBean classBean) {
        // The bundle is built and the page opened only when Util.doWithUpdateTip runs this
        // Runnable.
        Util.doWithUpdateTip(getView().getActivity(), new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("classId", classBean.classId);
                bundle.putString("className", classBean.getGradeClassName());
                bundle.putInt("sourceType", 1); //1是我的作业 0是印刷书点读
                bundle.putSerializable("readplanitem", ReadPlanDetail.createFromClassBean(classBean));
                bundle.putInt("group_mark", 1); //0是未选， 1是 我的作业，2是 我的成员 ，3是印刷书点读
                PluginRely.startActivityOrFragment(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + GroupFragment.class.getSimpleName(), bundle);
            }
        });
    }

    /**
     * @param classBean
     * @description 发布计划
     */
    public void gotoTeachPublishPlan(ClassBean classBean) {
        // Changes the caller's ClassBean, marking it selected in both flags before the publish
        // page opens.
        classBean.mIsSelected = true;
        classBean.mIsSelectedTemp = true;
        final Bundle bundle = new Bundle();
        bundle.putString("classId", classBean.classId);
        bundle.putString("className", classBean.getGradeClassName());
        // Status falls back to 0 when the class has no teacher entry.
        bundle.putInt("status", classBean.teacher != null ? classBean.teacher.status : 0);
        bundle.putString("statusText", (mData != null && mData.userInfo != null && mData.userInfo.statusText != null) ? mData.userInfo.statusText : "");
        bundle.putInt("sourceType", 1);//0是印刷书点读 1是我的作业
        bundle.putBoolean("isPublishOfflineReadPlan", false);
        // Off when no home data is loaded.
        bundle.putBoolean("isPublishOfflineReadPlanOPEN", (mData == null) ? false : mData.isOfflineShow);//是否开启印刷书发布计划
        bundle.putSerializable("taskDetail", classBean.taskDetail);
        // Passes the whole teacher class list, or null when no data is loaded.
        bundle.putSerializable("list", (mData != null && mData.teacher != null) ? mData.teacher : null);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + PublishPlanFragment.class.getSimpleName(), bundle, Const.RequestCode.PUBLISH_PLAN, false);
    }

    /**
     * 教师邀请码邀请到班
     */
    public void gotoTeachInvistStr() {
        Bundle bundle = new Bundle();
        // The number is turned into text with String.valueOf. InvestStudentToClassPresenter reads
        // this same key.
        bundle.putString("invitCode", mData != null && mData.userInfo != null ? String.valueOf(mData.userInfo.invitationCode) : "");
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + InvestStudentToClassFragment.class.getSimpleName(), bundle, Const.RequestCode.COMMON, false);
    }

    /**
     * 检查老师是否可以创建班级
     */
    public void checkToTeachCreateClass() {
        //创建班级时判断 如果当前老师教的班级("我的班级")超过5个，则小弹窗提示 "已达到班级个数上限（最大5个）"
        //把2b学校不算在内，2b学校不限制导入班级或创建班级。
        if (getData() != null && getData().teacher != null) {
            // Classes that is2bClass reports are not counted. For example, 6 teacher classes of
            // which 2 are 2b give 4, so creation is allowed, while 5 ordinary classes show the
            // limit toast.
            int customClassNum = 0;
            for (ClassBean classBean : getData().teacher) {
                customClassNum += classBean.is2bClass() ? 0 : 1;
            }
            if (customClassNum >= 5) {
                PluginRely.showToast(R.string.dialog_teacher_create_class_num_max);
            } else {
                gotoTeachCreateClass();
            }
        } else {
            // Without loaded data or a teacher list, no limit check runs.
            gotoTeachCreateClass();
        }
    }


    /***
     * 老师创建班级
     */
    public void gotoTeachCreateClass() {
        Bundle bundle = new Bundle();
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + TeacherSelectClassFragment.class.getSimpleName(), bundle, Const.RequestCode.COMMON, false);
    }

    /***
     * 老师班级管理
     */
    public void gotoTeachManagerClass(ClassBean classBean) {

        Bundle bundle = new Bundle();

        // Built the same way as in gotoTeachInvistStr.
        bundle.putString("invitCode", mData != null && mData.userInfo != null ? String.valueOf(mData.userInfo.invitationCode) : "");
        bundle.putString("classId", classBean.classId);
        bundle.putString("className", classBean.getGradeClassName());
        bundle.putBoolean("is2bClass", classBean.is2bClass());
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schclass") + "/" + TeacherManagerClassFragment.class.getSimpleName(), bundle, Const.RequestCode.COMMON, false);
    }

    /**
     * 跳转图书详情页
     */
    public void gotoBookDetail(ClassBean classBean) {
        // Each link of the chain is checked, so a class without a task or book does nothing.
        if (classBean != null && classBean.taskDetail != null && classBean.taskDetail.bookInfo != null) {
            String bookId = classBean.taskDetail.bookInfo.getId();
            K12Rely.jumpBookDetail(getView(), bookId);
        }
    }

    /**
     * 跳转我的荣誉页
     */
    public void gotoMyHonor() {
        String url = PluginRely.appendURLParam(Url.URL_H5_STUDENT_HONOR);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, new Bundle(), Const.RequestCode.COMMON, false);
    }

    /**
     * 跳转班级荣誉页
     */
    public void gotoHonorList() {
        if ((mData != null) && (mData.userInfo != null)) {
            ClassBean classBean = null;
            // Role 1 reads the teacher list and role 2 the student list. Any other role, or an
            // index past the list end, leaves classBean null and opens nothing.
            switch (mData.userInfo.roleType) {
                case 1:
                    if (mData.teacher != null && mCurrentPosition < mData.teacher.size()) {
                        classBean = mData.teacher.get(mCurrentPosition);
                    }
                    break;
                case 2:
                    if (mData.student != null && mCurrentPosition < mData.student.size()) {
                        classBean = mData.student.get(mCurrentPosition);
                    }
                    break;
                default:
                    break;
            }

            if (classBean != null) {
                // The class id is appended straight onto the page address.
                String url = PluginRely.appendURLParam(Url.URL_H5_CLASS_HONOR + classBean.classId);
                PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, new Bundle(), Const.RequestCode.COMMON, false);
            }
        }
    }

    /**
     * 老师认证进度：不在请求中且已到下次查询时间才查，需要提示时弹窗
     */
    private void checkTeacherIdentify() {
        // sLastFetchStamp is compared with elapsedRealtime as the earliest time for the next
        // query. The account callback sets it to 0 so a new user is checked at once.
        if (TeacherIdentifyFetcher.sIsFetching || SystemClock.elapsedRealtime() < TeacherIdentifyFetcher.sLastFetchStamp) {
            return;
        }
        TeacherIdentifyFetcher.fetch(new FetcherListener<IdentifyBean>() {
            public void onFetchSuccess(IdentifyBean data, boolean isCache) {
                // A dialog appears only when the result asks for it, and failures stay silent.
                if (isViewAttached() && data != null && data.needShow()) {
                    TeacherIdentifyDialog dialog = new TeacherIdentifyDialog(getView().getActivity());
                    dialog.setData(data);
                    dialog.show();
                }
            }

            public void onFetchFail(int errCode, String errMsg) {
            }
        });
    }

    private FetcherListener<ClassHomeBody> mHomeFetchListener = new FetcherListener<ClassHomeBody>() {
        public void onFetchSuccess(ClassHomeBody data, boolean isCache) {
            // Cached results are ignored, so only network data is stored and bound.
            if (isViewAttached() && !isCache && data != null) {
                mData = data;
                getView().bindClassData(data);
                // Must follow the assignment to mData, because updateIdentify reads mData.
                updateIdentify();
                if (data.userInfo != null && data.userInfo.roleType == 1) {
                    // Only users with role type 1 get the certification check.
                    checkTeacherIdentify();
                }
            }
        }

        public void onFetchFail(int errCode, String errMsg) {
            if (!isViewAttached()) {
                return;
            }

            if (mData == null) {// 有缓存的情况下刷新失败，对于用户来说是无感知的
                // Only the first load shows the error view.
                getView().showNetErrorView();
            }
        }
    };

    private IAccountChangeCallback mAccountChangeCallback = new IAccountChangeCallback() {
        public boolean onBeforeAccountChange(String oldUserName, String newUserName) {
            return false;
        }

        public boolean onAfterAccountChange(String oldUserName, String newUserName) {
            // Acts when the old name is null or differs from the new one. Clearing mData makes the
            // next loadData show loading and force a fetch.
            if (isViewAttached() && (oldUserName == null || !oldUserName.equals(newUserName))) {
                mData = null;

                // A logged-in user sees all views hidden, while a logged-out one sees the loading
                // view.
                if (PluginRely.isLoginSuccess()) {
                    getView().hideAllViews();
                } else {
                    getView().showLoadingView();
                }

                TeacherIdentifyFetcher.sLastFetchStamp = 0;
            }
            return false;
        }
    };
}
