/*
 * Holds the tab selection for the group page. At creation it reads the "group_mark" argument into
 * mType, or uses 1 when no arguments exist, and it writes mType to saved state under "mType".
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.fragment.GroupFragment;

public class GroupPresenter extends FragmentPresenter<GroupFragment> {
    public static final String TAG = GroupPresenter.class.getSimpleName();
    public int mType;// 0是未选  ,1 是 我的作业,2是 我的成员，3是印刷书点读

    public GroupPresenter(GroupFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        if (getView() != null && getView().getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, which is the unselected value in
            // mType's mapping.
            mType = getView().getArguments().getInt("group_mark");
        }else {
            mType = 1;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if(null != outState){
            super.onSaveInstanceState(outState);
            outState.putInt("mType",mType);
        }

    }
}
