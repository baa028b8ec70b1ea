/*
 * Drives a class-room screen. It takes the class id and role from the fragment arguments, or from
 * saved state, then loads the class through a fetcher and maps the result onto the fragment's
 * empty, book and student views. The fetcher reports back through onFetchSuccess or onFetchFail. A
 * class room kept in saved state is replayed through onFetchSuccess instead of being fetched
 * again. The public fields filled here (books, students, teacher status) are there for the
 * fragment to read. The presenter also opens the book-corner manager, the class read report and a
 * student's web page.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.adapter.MyClassRoomStuAdapter;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.MyClassRoomFetcher;
import com.torbedor.k12.classgrade.fragment.MyClassRoomFragment;
import com.torbedor.k12.classgrade.model.bean.ClassRoom;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;

public class MyClassRoomPresenter extends
        FragmentPresenter<MyClassRoomFragment> implements
        FetcherListener<ClassRoom>, MyClassRoomStuAdapter.IOnStuItemClickListener {

    /**
     * Sent to the fetcher and to the book-corner manager. It is set from the "classId" argument,
     * from saved state or through setClassId.
     */
    private String mClassId;

    public String mTeaIdentifyStatusText;
    public int mTeaIdentifyStatus;
    /**
     * Last loaded class room. It is written to saved state so that a recreated screen can render
     * without a network call.
     */
    public ClassRoom mClassRoom;
    public boolean isTeacherRole;
    /**
     * Only saved and restored in this class. Nothing else here changes it.
     */
    public boolean isTipShowed;
    /**
     * Set only when the class room has teacher info. Together with the teacher role it gates
     * classReadReport.
     */
    public boolean isShowTaskPerformance;
    private MyClassRoomFetcher mFetcher;
    public ArrayList<CornerBook> mBooks;
    public ArrayList<CornerStudent> mStudents;

    public MyClassRoomPresenter(MyClassRoomFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When saved state exists, the arguments are ignored. The class id and role then come only
        // from the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            restoreStateOnCreate(savedInstanceState);
        } else {
            Bundle bundle = getView().getArguments();
            if (bundle != null) {
                mClassId = bundle.getString("classId");
                // getInt returns 0 when the key is absent, so a missing role_type makes the user a
                // teacher. Only the value 1 gives the non-teacher role.
                int roleType = bundle.getInt("role_type");
                if (roleType == 1) {
                    isTeacherRole = false;
                } else {
                    isTeacherRole = true;
                }
            }
        }
        // onViewCreated and queryClassInfo both call the fetcher, so onCreate must run before
        // them.
        mFetcher = new MyClassRoomFetcher(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mClassId != null) {
            // The saved key is "mClassId", not the "classId" key used for arguments.
            outState.putString("mClassId", mClassId);
        }
        if (mClassRoom != null) {
            outState.putSerializable("mClassRoom", mClassRoom);
        }
        // The teacher status fields and isShowTaskPerformance are not saved. They are recomputed
        // when the saved class room is replayed through onFetchSuccess.
        outState.putBoolean("isTeacherRole", isTeacherRole);
        outState.putBoolean("isTipShowed", isTipShowed);
    }

    public void restoreStateOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mClassRoom = (ClassRoom) savedInstanceState
                    .getSerializable("mClassRoom");
            mClassId = savedInstanceState.getString("mClassId");
            isTeacherRole = savedInstanceState.getBoolean("isTeacherRole");
            isTipShowed = savedInstanceState.getBoolean("isTipShowed");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mClassRoom != null) {
            // A restored class room is treated as a fresh, non-cached result.
            onFetchSuccess(mClassRoom, false);
        } else {
            queryClassInfo(false);
        }
    }

    /**
     * Passing true skips the loading indicator, so a refresh keeps the current content visible.
     * The fetch itself is the same in both cases.
     */
    public void queryClassInfo(boolean onlyFromNet) {
        if (!onlyFromNet) {
            getView().showLoading();
        }
        mFetcher.queryClassInfo(mClassId);
    }

    public void setClassId(String classId) {
        mClassId = classId;
    }

    @Override
    public void onFetchSuccess(ClassRoom classRoom, boolean fromCache) {
        // Results that arrive after the view has detached are dropped, and mClassRoom is not
        // updated either.
        if (isViewAttached()) {
            // A null result shows the no-student-and-no-book view whatever the role, and keeps the
            // previous mClassRoom.
            if (classRoom == null) {
                getView().showNoStudentAndBookView();
                return;
            }
            mClassRoom = classRoom;
            if (classRoom.teacherInfo != null) {
                mTeaIdentifyStatus = classRoom.teacherInfo.status;
                mTeaIdentifyStatusText = classRoom.teacherInfo.statusText;
                isShowTaskPerformance = classRoom.isShowTaskPerformance();
            }
            // A null list and an empty list count the same. For example, two books and null
            // students give loadSuccess, the books view and the no-student view.
            boolean isNoBook = true, isNoStudent = true;
            if (classRoom.books != null && classRoom.books.size() != 0) {
                isNoBook = false;
            }
            if (classRoom.students != null && classRoom.students.size() != 0) {
                isNoStudent = false;
            }
            getView().initRv();
            // With no books and no students, the role picks which empty view is shown.
            if (isNoBook && isNoStudent) {
                if (isTeacherRole) {
                    getView().showNoStudentAndBookView();
                } else {
                    getView().showStuNoStuNoBookView();
                }
            } else {
                getView().loadSuccess();
                if (isNoBook) {
                    getView().showNoBookView();
                } else {
                    // mBooks and mStudents are assigned only for non-empty lists. An empty result
                    // leaves the previous values in place.
                    mBooks = classRoom.books;
                    getView().showBooksView();
                    getView().updateBookData();
                }
                if (isNoStudent) {
                    getView().showNoStudentView();
                } else {
                    mStudents = classRoom.students;
                    getView().showHaveStudentView();
                    getView().updateStudentData();
                }
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String e) {
        if (isViewAttached()) {
            // Every failure switches to the network error view, even if content is already shown.
            getView().showNetErrorView();
        }
    }

    /**
     * 创建书角
     */
    public void toCreateClassBookCorner() {
        // Creating a book corner opens the same manager page as managing one.
        toBookCornerManager(
        );
    }

    /**
     * 进入书角管理
     */
    public void toBookCornerManager() {
        Bundle args = new Bundle();
        args.putString("classId", mClassId);
        PluginRely.startActivityOrFragmentForResult(
                getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass")
                        + "/TeacherManagerBookCornerFragment",
                args, Const.RequestCode.COMMON, false);
    }

    public void classReadReport() {
        // The flag is set only after mClassRoom has been stored in onFetchSuccess, so the class
        // room is present whenever this branch runs.
        if (isTeacherRole && isShowTaskPerformance) {
            PluginRely.startWebFragment(getView(), mClassRoom.link.url);
        }
    }

    @Override
    public void onStuItemClick(CornerStudent cornerStudent) {
        if (getView() == null || cornerStudent == null) {
            return;
        }
        String url = cornerStudent.url;
        // The student's URL goes through appendURLParam before the web page opens.
        PluginRely.startWebFragment(getView(), PluginRely.appendURLParam(url));
    }
}
