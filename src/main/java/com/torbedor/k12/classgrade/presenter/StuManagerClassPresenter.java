/*
 * Shows the classes a student has joined and lets them leave one. isExitOnly is restored from
 * saved state, or otherwise set from the "managerType" argument. The list comes from
 * ClassHomeFetcher: once in onViewCreated behind a loading view, and again on every onResume. Only
 * non-cached results replace classBeanList. An exit goes through StuMangerClassFetcher; on success
 * the row at its adapter position is removed, an exit dialog is shown, and the layout is chosen
 * again from the new size.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.ClassHomeFetcher;
import com.torbedor.k12.classgrade.fetcher.StuMangerClassFetcher;
import com.torbedor.k12.classgrade.fragment.StuManagerClassFragment;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

import java.util.List;

public class StuManagerClassPresenter extends FragmentPresenter<StuManagerClassFragment> implements StuMangerClassFetcher.IOnStuExitClassListener, FetcherListener<ClassHomeBody>{

    private StuMangerClassFetcher mStuMangerFetcher;
    private ClassHomeFetcher mClassListFetcher;
    private List<ClassBean> classBeanList;
    /**
     * True only when managerType is exactly "1", or when saved state says so.
     */
    public boolean isExitOnly;

    public StuManagerClassPresenter(StuManagerClassFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        if(getView() != null){
            // Saved state takes precedence over the arguments, so a recreated fragment keeps its
            // mode.
            if(saved != null){
                isExitOnly = saved.getBoolean("isExitOnly");
            }else {
                Bundle bundle = getView().getArguments();
                if (bundle != null) {
                    String isEit = bundle.getString("managerType");
                    isExitOnly = isEit != null && isEit.equals("1");
                }
            }
        }
        mStuMangerFetcher = new StuMangerClassFetcher(this);
        mClassListFetcher = new ClassHomeFetcher(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch here with the loading view, and the one in onResume, can both run when the
        // page first appears.
        getClassList(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isExitOnly", isExitOnly);
    }

    public void exitClass(int adapterPos, ClassBean classBean) {
        PluginRely.showProgressDialog("退出班级中");
        mStuMangerFetcher.exitClass(adapterPos, classBean);
    }

    public void getClassList(boolean isFirst) {
        if(isFirst){
            getView().showLoadingView();
        }
        mClassListFetcher.fetch(false);
    }

    public void joinMoreClass() {
        Bundle bundle = new Bundle();
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/StuWriteInvitCodeFragment", bundle, Const.RequestCode.JOIN_CLASS_MORE, false);
    }

    public int getTitle() {
        return R.string.txt_class_manager;
    }

    @Override
    public void onResume() {
        super.onResume();
        mClassListFetcher.fetch();
    }

    @Override
    public void onStuExitClassSuccess(int adapterPos, ClassBean classBean) {
        if(isViewAttached()){
            // The list index and the adapter position are assumed to match; removing first and
            // then notifying keeps the counts equal.
            classBeanList.remove(adapterPos);
            getView().getClassAdapter().notifyItemRemoved(adapterPos);
            getView().showExitSuccessDialog(classBean);
            updateClassListView();
        }
    }

    public void updateClassListView(){
        // Size picks the layout: 0 shows the empty view, 1 to 4 call showClassListView(false), and
        // 5 or more call it with true; e.g. leaving one of 5 classes leaves 4, so false.
        if(classBeanList.size() == 0){
            getView().showNoClassView();
        }else if(classBeanList.size() < 5){
            getView().showClassListView(false);
        }else{
            getView().showClassListView(true);
        }
    }

    @Override
    public void onStuExitClassFail() {
        if(isViewAttached()){

        }
    }

    @Override
    public void onFetchSuccess(ClassHomeBody info, boolean isCache) {
        // Cached results are ignored, so only a network result updates the list.
        if(getView() == null || isCache){
            return;
        }
        List<ClassBean> data = info.student;
        // An empty result shows the empty view but leaves any earlier classBeanList in place.
        if(data == null || data.size() == 0){
            getView().showNoClassView();
        }else {
            classBeanList = data;
            getView().setData(classBeanList);
            updateClassListView();
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if(isViewAttached()) {
            if (!TextUtils.isEmpty(errMsg)) {
                PluginRely.showToast(errMsg);
            }
            // The network error view appears only when no list has loaded yet; otherwise the old
            // list stays and only the toast shows.
            if(classBeanList == null){
                getView().showNetWorkErrorView();
            }
        }
    }

}
