/*
 * Feeds a two-page pager. Each page is a new PlanFinishCountItemFragment told its tab through
 * mTabIndex 0 or 1. When setData has stored non-null data, both pages also receive the same
 * PlanFinishCountData under that key.
 */
package com.torbedor.k12.classgrade.adapter;

import android.os.Bundle;

import com.torbedor.iReader.batch.adapter.FragmentPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;
import com.torbedor.k12.classgrade.fragment.PlanFinishCountItemFragment;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

public class PlanCountPagerAdapter extends FragmentPagerAdapter {

	private BaseFragment mParentFragment;
	private PlanFinishCountData mData;

	public PlanCountPagerAdapter(BaseFragment parentFragment) {
		mParentFragment = parentFragment;
	}

	public void setData(PlanFinishCountData data) {
		mData = data;
	}

	public BaseFragment getCurItem(int position) {
		// Looks up the page's client in the inherited mFragmentClient. Returns that client's
		// fragment, or null when no client is stored for the position.
		return mFragmentClient.get(position) != null ? ((FragmentClient) mFragmentClient.get(position)).getFragment() : null;
    }

	@Override
	public BaseFragment getItem(int position) {
		BaseFragment fragment = null;
		Bundle bdl = new Bundle();
		if(mData != null) {
			bdl.putSerializable("PlanFinishCountData", mData);
		}
		switch (position) {
			case 0:
				fragment = new PlanFinishCountItemFragment();
				bdl.putInt("mTabIndex", 0);
				fragment.setArguments(bdl);
				break;
			case 1:
				fragment = new PlanFinishCountItemFragment();
				bdl.putInt("mTabIndex", 1);
				fragment.setArguments(bdl);
				break;

			default:
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page reports POSITION_NONE, so none is treated as unchanged when the data set
		// changes.
		return POSITION_NONE;
	}
}
