/*
 * Drives the teacher's class-selection screen. When the view is created, it builds one fetcher
 * that reports both load and create results back here, shows a loading state, and requests all
 * classes, then hands the created classes, grades and selectable classes to the fragment. Picking
 * a grade stores it as the current grade and passes it to the class list adapter. Selecting a
 * class adds it to the selected-class adapter under that grade, and a removal in either list is
 * mirrored in the other before the counts refresh. Committing sends the selected list to the
 * fetcher; on success the finished screen opens and this one closes shortly after.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.SelectClassClassRvAdapter;
import com.torbedor.k12.classgrade.adapter.SelectClassGradeRvAdapter;
import com.torbedor.k12.classgrade.adapter.SelectedCreatedClassRvAdapter;
import com.torbedor.k12.classgrade.fetcher.TeacherSelectClassFetcher;
import com.torbedor.k12.classgrade.fragment.TeacherCreateClassFinishedFragment;
import com.torbedor.k12.classgrade.fragment.TeacherSelectClassFragment;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassSelected;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;

import java.util.List;

public class TeacherSelectClassPresenter extends FragmentPresenter<TeacherSelectClassFragment>
        implements TeacherSelectClassFetcher.IOnClassCreatedListener,
        TeacherSelectClassFetcher.IOnClassLoadedListener {

    /**
     * Assigned in onViewCreated, so commitCreateClass and getAllClass must only run after the view
     * has been created.
     */
    private TeacherSelectClassFetcher mFetcher;
    /**
     * Null until setCurrentGrade is first called, and passed along with each class selected
     * afterwards.
     */
    private GradeToSelect mCurrentGrade;
    /**
     * The three listeners are built lazily by their getters, so each adapter receives the same
     * cached instance on every call.
     */
    private SelectClassGradeRvAdapter.OnGradeClickListener mOnGradeClickListener;
    private SelectClassClassRvAdapter.OnClassSelectedListener mOnClassClickListener;
    private SelectedCreatedClassRvAdapter.OnSelectedClassRemoveListener mOnSelectedClassRemoveListener;

    public TeacherSelectClassPresenter(TeacherSelectClassFragment view) {
        super(view);
    }

    public int getTitle() {
        return R.string.txt_select_class;
    }

    /**
     * Reads the classes to create from the selected-class adapter and shows a progress dialog
     * before sending the request. The outcome arrives in onClassCreatedSuccess or
     * onClassCreatedFail.
     */
    public void commitCreateClass() {
        List<ClassSelected> classSelectedList = getView().getSelectedCreatedClassRvAdapter().getClassSelectedList();
        PluginRely.showProgressDialog("创建班级中");
        mFetcher.commitCreateClasses(classSelectedList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this presenter as both listeners, so load results and creation results both come
        // back here.
        mFetcher = new TeacherSelectClassFetcher(this, this);
        getAllClass();
    }

    /**
     * Switches the fragment to its loading state before requesting; the load callbacks later set
     * the success or error view.
     */
    public void getAllClass() {
        getView().showLoadingView();
        mFetcher.fetchAllClassList();
    }

    public GradeToSelect getCurrentGrade() {
        return mCurrentGrade;
    }

    /**
     * Besides storing the grade, hands it to the class list adapter, the only place the choice
     * reaches the view.
     */
    public void setCurrentGrade(GradeToSelect gradeToSelect) {
        this.mCurrentGrade = gradeToSelect;
        getView().getSelectClassClassRvAdapter().setGrade(mCurrentGrade);
    }

    @Override
    public void onClassLoadedSuccess(List<ClassToSelect> listClassToSelect, List<GradeToSelect> listGradeToSelect, List<ClassBean> listCreatedClass) {

        // Results that arrive after the view is detached are dropped.
        if (isViewAttached()) {
            getView().showSuccessView();
            getView().setClassData(listCreatedClass, listGradeToSelect, listClassToSelect);
        }
    }

    @Override
    public void onClassLoadFail(int requestTag, String msg) {
        if (isViewAttached()) {
            // A toast appears only for request tag 12 with a non-empty message, but the error view
            // is shown whatever the tag.
            if (requestTag == 12 && !TextUtils.isEmpty(msg)) {
                PluginRely.showToast(msg);
            }
            getView().showErrorView();
        }
    }

    @Override
    public void onClassCreatedSuccess(List<ClassSelected> listSelected, int isFirst, String invitcode) {
        if (isViewAttached()) {
            // Created classes come from the adapter on screen, while the newly selected ones come
            // from the callback's own list.
            List<ClassBean> listCreatedClass = getView().getSelectedCreatedClassRvAdapter().getCratedClassList();
            TeacherCreateClassFinishedFragment fragemnt = new TeacherCreateClassFinishedFragment();
            fragemnt.setClassCreatedList(listCreatedClass);
            fragemnt.setSelectedClassList(listSelected);
            Bundle bundle = new Bundle();
            bundle.putInt("EX_KEY_IS_FIRST", isFirst);
            bundle.putString("invitCode", invitcode);
            fragemnt.setArguments(bundle);
            PluginRely.startFragment((BaseFragment) getView(), fragemnt);
            // Closes this screen 650 ms after starting the finished screen, switching onto the UI
            // thread to finish without animation. If the fragment has no handler, this screen
            // stays open.
            if (getView().getHandler() != null) {
                getView().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().finishWithoutAnimation();
                            }
                        });

                    }
                }, 650);
            }
        }
    }

    @Override
    public void onClassCreatedFail(int requestTag, String msg) {
        // Unlike a load failure, a creation failure changes no view state; only tag 12 with a
        // non-empty message produces a toast.
        if (isViewAttached() && requestTag == 12 && !TextUtils.isEmpty(msg)) {
            PluginRely.showToast(msg);
        }
    }


    public SelectClassGradeRvAdapter.OnGradeClickListener getOnGradeClickListener() {
        if (mOnGradeClickListener == null) {
            mOnGradeClickListener = new SelectClassGradeRvAdapter.OnGradeClickListener() {
                @Override
                public void onGradeClick(GradeToSelect grade) {
                    setCurrentGrade(grade);
                }
            };
        }
        return mOnGradeClickListener;
    }

    public SelectClassClassRvAdapter.OnClassSelectedListener getOnClassClickListener() {
        if (mOnClassClickListener == null) {
            mOnClassClickListener = new SelectClassClassRvAdapter.OnClassSelectedListener() {
                @Override
                public boolean onClassSelect(ClassToSelect classToSelect) {
                    // The class is recorded together with the current grade, which is still null
                    // if setCurrentGrade has not run yet.
                    getView().getSelectedCreatedClassRvAdapter().addSelectedClass(getCurrentGrade(), classToSelect);
                    updateSelectNum();
                    // Both callbacks always return true to the adapter after updating the selected
                    // list and the counts.
                    return true;
                }

                @Override
                public boolean onClassDisSelect(ClassToSelect classToSelect) {
                    getView().getSelectedCreatedClassRvAdapter().removeSelectedClass(classToSelect);
                    updateSelectNum();
                    return true;
                }
            };
        }
        return mOnClassClickListener;
    }

    public SelectedCreatedClassRvAdapter.OnSelectedClassRemoveListener getOnSelectedClassRemoveListener() {
        if (mOnSelectedClassRemoveListener == null) {
            mOnSelectedClassRemoveListener = new SelectedCreatedClassRvAdapter.OnSelectedClassRemoveListener() {
                @Override
                public void onClassRemove(ClassSelected classSelected) {
                    // Removing from the selected list also clears the matching selection in the
                    // class list, so both adapters agree.
                    getView().getSelectClassClassRvAdapter().removeSelectItem(classSelected);
                    updateSelectNum();
                }
            };
        }
        return mOnSelectedClassRemoveListener;
    }

    /**
     * Sends the fragment two figures from the selected-class adapter: the number of classes
     * selected for creation and the total of created plus selected classes. It checks only that
     * the view is non-null, not that it is attached.
     */
    public void updateSelectNum() {

        if (getView() != null) {
            int count = getView().getSelectedCreatedClassRvAdapter().getCreatedAndSelectedCount();
            int selectCount = getView().getSelectedCreatedClassRvAdapter().getSelectedClassToCreateNum();
            getView().updateSelectClassNum(selectCount, count);
        }

    }
}
