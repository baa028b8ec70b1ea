/*
 * Builds the two pages of a class screen: a reading-plan page chosen by role and a classroom page,
 * each created with the host fragment's arguments.
 */
package com.torbedor.k12.classgrade.adapter;

import android.os.Bundle;

import com.torbedor.iReader.batch.adapter.FragmentPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;
import com.torbedor.k12.classgrade.fragment.MyClassRoomFragment;
import com.torbedor.k12.classgrade.fragment.StuReadPlanFragment;
import com.torbedor.k12.classgrade.fragment.TeacherReadPlanFragment;

public final class ClassPagerAdapter extends FragmentPagerAdapter {
    private BaseFragment fragment;
    private int roleType;

    public ClassPagerAdapter(BaseFragment baseFragment, int i) {
        fragment = baseFragment;
        roleType = i;
    }

    /**
     * Returns null when the superclass's client store holds nothing for that index, otherwise the
     * fragment that client wraps.
     */
    public final BaseFragment getCurItem(int i) {
        return mFragmentClient.get(i) != null ? ((FragmentClient) mFragmentClient.get(i)).getFragment() : null;
    }

    public final BaseFragment getItem(int i) {
        BaseFragment baseFragment = null;
        switch (i) {
            case 0:
                // Role 1 gets the student plan; every other role value gets the teacher plan.
                if (roleType == 1) {
                    baseFragment = new StuReadPlanFragment();
                } else {
                    baseFragment = new TeacherReadPlanFragment();
                }
                baseFragment.setArguments(fragment.getArguments());
                return baseFragment;
            case 1:
                baseFragment = new MyClassRoomFragment();
                Bundle arguments = fragment.getArguments();
                // Writes the role into the host's own arguments bundle, so the host and the
                // classroom page hold the same bundle, now carrying role_type.
                arguments.putInt("role_type", roleType);
                baseFragment.setArguments(arguments);
                return baseFragment;
            default:
                return baseFragment;
        }
    }

    public final int getCount() {
        return 2;
    }
}
