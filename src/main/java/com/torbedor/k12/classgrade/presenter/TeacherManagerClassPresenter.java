/*
 * Runs a teacher's class management screen: it pages in the class's students, deletes single
 * students or the whole class, and keeps the displayed counts in step. onCreate reads the class id
 * and name from the arguments and wires the fetcher callbacks. onViewCreated shows the loading
 * view and asks for the first page, and each later page uses the current list size as its offset.
 * Student deletions change the list and two local counters right away, and the next loaded page
 * replaces the server totals and resets those counters.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fetcher.TeacherMangerClassFetcher;
import com.torbedor.k12.classgrade.fragment.TeacherManagerClassFragment;
import com.torbedor.k12.classgrade.model.bean.StudentInClass;
import com.torbedor.k12.classgrade.model.bean.StudentInClassBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理界面
 */
public class TeacherManagerClassPresenter extends FragmentPresenter<TeacherManagerClassFragment>
        implements TeacherMangerClassFetcher.IOnDeleteClassListener, TeacherMangerClassFetcher.IOnDeleteStudentListener,
        TeacherMangerClassFetcher.IOnStudentInClassLoadedListener {

    /**
     * Used both for paging the student list and for deleting the class; it is null when the
     * fragment has no arguments.
     */
    private String mClassID;


    private TeacherMangerClassFetcher mTeacherMangerClassFetcher;
    /**
     * 邀请码
     */
    private String mInvestCode;
    /**
     * 班级名
     */
    private String mClassName;


    /**
     * 当前班级下的所有学生
     */
    private int mTotalNum;
    /**
     * Deletions made since the last page came in. Paging uses them to offset the loaded count
     * against the server's total, and each page, which brings a fresh total, resets them to zero.
     */
    private int mDeletedStudentNum;
    /**
     * Registered counterpart of mDeletedStudentNum; with 20 registered students and 1 deleted, the
     * header shows 19.
     */
    private int mDeletedRegisterStudentNum;

    /**
     * 当前班级下已经注册的学生
     */
    private int mRegisterStudentCount;

    /**
     * 班级中的学生数据
     */
    private List<StudentInClass> studentsList;

    public TeacherManagerClassPresenter(TeacherManagerClassFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle bundle = getView().getArguments();
        if (null != bundle) {
            mClassID = bundle.getString("classId");
            mInvestCode = bundle.getString("invitCode");
            mClassName = bundle.getString("className");
        }

        mTeacherMangerClassFetcher = new TeacherMangerClassFetcher();
        mTeacherMangerClassFetcher.setOnDeleteClassListener(this);
        mTeacherMangerClassFetcher.setOnDeleteStudentListener(this);
        mTeacherMangerClassFetcher.setOnLoadStudentInClassListener(this);
    }

    @Override
    public void onViewCreated(View v, Bundle savedStat) {
        super.onViewCreated(v, savedStat);
        getView().showLoadingView();
        requestStudentsInClass(true, false);
    }

    public int getRealStudentNum() {
        // For example, total 30 with 2 deleted gives 28. This is valid only until the next
        // page replaces mTotalNum.
        return mTotalNum - mDeletedStudentNum;
    }

    /**
     * Registered students only, which is the figure updateStudentNum shows.
     */
    public int getRealRegisterStudentNum() {
        return mRegisterStudentCount - mDeletedRegisterStudentNum;
    }


    /**
     * The progress dialog opens here; the fetcher's delete callbacks follow.
     */
    public void deleteStudent(StudentInClass item) {
        PluginRely.showProgressDialog("正在删除学生");
        mTeacherMangerClassFetcher.deleteStuInClass(item);
    }

    public void deleteClass() {
        PluginRely.showProgressDialog("正在删除班级");
        mTeacherMangerClassFetcher.deleteClass(mClassID);
    }

    /**
     * 首屏或者上拉刷新(isFirst=true且isLoadMore=false)
     * 下拉加载更多(isLoadMore=true)，
     *
     * @param isFirst    是否是第一次加载
     * @param isLoadMore 是否是上拉加载更多
     */
    public void requestStudentsInClass(boolean isFirst, boolean isLoadMore) {
        mTeacherMangerClassFetcher.getStudentsInClass(isFirst, isLoadMore, mClassID, getStudentList().size());
    }


    /**
     * Shows the registered count rather than the total student count.
     */
    private void updateStudentNum() {
        // 显示实际已注册的学生数量
        int realRegisterStudentNum = getRealRegisterStudentNum();
        getView().updateStudentsNum(realRegisterStudentNum);
    }

    public String getTitle() {
        return mClassName == null ? getView().getResources().getString(R.string.txt_class_manager) : mClassName;
    }

    @Override
    public void onDeleteClassSuccess() {
        PluginRely.showToast(R.string.txt_delete_success);
        if (!isViewAttached()) {
            return;
        }
        getView().finish();
    }

    @Override
    public void onDeleteClassFail() {
    }

    @Override
    public void onDeleteStudentSuccess(StudentInClass stu) {
        if (getView() != null && stu != null) {
            if (stu.isRegistered()) {
                mDeletedRegisterStudentNum++;
            }
            mDeletedStudentNum++;

            updateStudentNum();
            // 更新列表数据
            studentsList.remove(stu);
            getView().updateData();

            if (getRealStudentNum() < 1 && studentsList.size() == 0) {
                getView().showNoStudentView();
            }

            PluginRely.showToast(getView().getResources().getString(R.string.tip_delete_stu_success, stu.userName));
        }
    }

    @Override
    public void onDeleteStudentFail() {
        if (getView() != null) {

        }
    }


    /**
     * Created lazily, so the paging offset and callers never see null.
     */
    public List<StudentInClass> getStudentList() {
        if (studentsList == null) {
            studentsList = new ArrayList<>();
        }
        return studentsList;
    }

    @Override
    public void onStudentInClassLoadedSuccess(StudentInClassBody studentInClassBody, boolean isFirst, boolean isLoadMore) {
        if (getView() != null) {
            getView().setIsLoadingMore(false);
            // This assumes the body is non-null. A refresh tolerates a null list, but load more
            // would still fail in addAll on a null list.
            List<StudentInClass> studentInClasses = studentInClassBody.list;
            mTotalNum = studentInClassBody.total;
            mRegisterStudentCount = studentInClassBody.studentCount;
            // The fresh totals already leave out the students deleted so far.
            mDeletedStudentNum = 0;
            mDeletedRegisterStudentNum = 0;
            if (isLoadMore) {
                // 将请求到的更多数据放到列表里面
                getStudentList().addAll(studentInClasses);
                getView().updateData();
            } else {
                // Only the first load switches between the list and the no-student view; a refresh
                // with isFirst false just replaces the rows.
                if (isFirst) {//第一次加载
                    if (studentInClasses == null || studentInClasses.size() < 1) {
                        getView().showNoStudentView();
                    } else {
                        getView().showStudentsListView();
                    }
                }
                getStudentList().clear();
                if (studentInClasses != null) {
                    getStudentList().addAll(studentInClasses);
                }
                getView().updateData();
            }
            updateStudentNum();

            //判断是否需要加载更多
            int size = getStudentList().size();
            // The fresh total already leaves out deleted students. For example, with 18 shown and
            // a total of 18, there is nothing more to fetch.
            if (size + mDeletedStudentNum >= mTotalNum) {
                getView().setIsNoMoreData(true);
            } else {
                getView().setIsNoMoreData(false);
            }
        }
    }

    @Override
    public void onStudentInClassLoadedFail(boolean isFirst, boolean isLoadMore) {
        if (getView() != null) {
            if (isFirst) {
                getView().showNetworkErrorView();
            } else {
                getView().showLoadMoreError();
            }
        }
    }
}
