/*
 * Supplies the two pages of the class group screen: position 0 is a reading-plan fragment, student
 * or teacher according to the role type, and position 1 is MyClassRoomFragment. Each page receives
 * the parent fragment's arguments, and the class-room page also gets the role under "role_type".
 * getCurItem reads a page back from the base class's mFragmentClient store.
 */
package com.torbedor.k12.classgrade.adapter;

import android.os.Bundle;

import com.torbedor.iReader.batch.adapter.FragmentPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;
import com.torbedor.k12.classgrade.fragment.MyClassRoomFragment;
import com.torbedor.k12.classgrade.fragment.StuReadPlanFragment;
import com.torbedor.k12.classgrade.fragment.TeacherReadPlanFragment;

/**
 * Description 班级分组页(阅读计划 + 班级书房)
 */
public class GroupPagerAdapter extends FragmentPagerAdapter {

    private int mRoleType;
    private BaseFragment mParentFragment;

    public GroupPagerAdapter(BaseFragment parentFragment, int roleType) {
        mParentFragment = parentFragment;
        mRoleType = roleType;
    }

    public BaseFragment getCurItem(int position) {
        // Gives null when no FragmentClient is stored for that position yet.
        return mFragmentClient.get(position) != null ? ((FragmentClient) mFragmentClient.get(position)).getFragment() : null;
    }

    @Override
    public BaseFragment getItem(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                // Role type 1 gets the student plan page; any other value gets the teacher page.
                if (mRoleType == 1) {
                    fragment = new StuReadPlanFragment();
                    fragment.setArguments(mParentFragment.getArguments());
                } else {
                    fragment = new TeacherReadPlanFragment();
                    fragment.setArguments(mParentFragment.getArguments());
                }
                break;
            case 1:
                fragment = new MyClassRoomFragment();
                // role_type is added to the Bundle returned by the parent's getArguments before
                // that Bundle is handed to the page.
                Bundle bundle = mParentFragment.getArguments();
                bundle.putInt("role_type", mRoleType);
                fragment.setArguments(bundle);
                break;
        }
        // Positions other than 0 and 1 return null; getCount keeps the pager to these two.
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
