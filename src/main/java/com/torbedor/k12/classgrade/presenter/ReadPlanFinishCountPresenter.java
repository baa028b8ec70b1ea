/*
 * Loads completion counts for one reading task. It takes the task id from the arguments, starts
 * the fetch when the view is created and hands each successful result to the fragment. mData keeps
 * the last result so that getData can return it. It also stops a later failure from replacing
 * shown content with an error view.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.ReadPlanFinishCountFetcher;
import com.torbedor.k12.classgrade.fragment.ReadPlanFinishCountFragment;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

public class ReadPlanFinishCountPresenter extends
        FragmentPresenter<ReadPlanFinishCountFragment> implements
        FetcherListener<PlanFinishCountData> {

    private PlanFinishCountData mData;
    private String taskId;
    private ReadPlanFinishCountFetcher mFetcher;

    public ReadPlanFinishCountPresenter(ReadPlanFinishCountFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getView().getArguments();
        if (bundle != null) {
            // Defaults to "" when the key is missing. With no bundle it stays null. onViewCreated
            // treats both as empty.
            taskId = bundle.getString("taskId", "");
        }
        mFetcher = new ReadPlanFinishCountFetcher(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a task id, no fetch is made and the error view is shown straight away.
        if (TextUtils.isEmpty(taskId)) {
            getView().showErrorView();
        } else {
            getView().showLoadingView();
            loadData();
        }
    }

    /**
     * Public so that it can be called again to reload. It shows no loading view of its own.
     */
    public void loadData() {
        mFetcher.loadData(taskId);
    }

    @Override
    public void onFetchSuccess(PlanFinishCountData info, boolean isCache) {
        if (isViewAttached()) {
            // A null result is stored as is and passed to updateView.
            mData = info;
            getView().updateView(mData);
        }
    }

    @Override
    public void onFetchFail(int type, String message) {
        if (isViewAttached()) {
            // The error view appears only if no data has loaded yet.
            if (mData == null) {
                getView().showErrorView();
            }
        }
    }

    public PlanFinishCountData getData() {
        return mData;
    }

    public void clickItem(CornerStudent mCornerStudent) {
    }

}
