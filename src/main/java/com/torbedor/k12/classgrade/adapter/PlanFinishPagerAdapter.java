/*
 * Supplies a ViewPager with two PlanFinishCountItemFragment pages. Each page gets the shared
 * PlanFinishCountData, when it is set, and a tab index of 0 or 1.
 */
package com.torbedor.k12.classgrade.adapter;

import android.os.Bundle;

import com.torbedor.iReader.batch.adapter.FragmentPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;
import com.torbedor.k12.classgrade.fragment.PlanFinishCountItemFragment;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

/**
 * 负责plan finish的fragment的ViewPager适配
 */
public final class PlanFinishPagerAdapter extends FragmentPagerAdapter {
	
	private PlanFinishCountData data;
	
	/**
	 * The fragment argument is not stored or used.
	 */
	public PlanFinishPagerAdapter(BaseFragment fragment) {
	}
	
	/**
	 * Only pages created later see the new data. This method does not notify the pager.
	 */
	public void setData(PlanFinishCountData data) {
		this.data = data;
	}
	
    @Override
    public int getItemPosition(Object object) {
        // always rebuild the pages when the data changes
        return -2;
    }
	
	@Override
    public int getCount() {
        return 2;
    }
	
	/**
	 * Returns the fragment held by the inherited client entry at that index, or null when there is
	 * none.
	 */
	public BaseFragment getCurItem(int item) {
        return mFragmentClient.get(item) != null ? ((FragmentClient)mFragmentClient.get(item)).getFragment() : null;
    }

	@Override
	public BaseFragment getItem(int position) {
		BaseFragment fragment = null;
		
		Bundle bundle = new Bundle();
		if (data != null) {
			bundle.putSerializable("PlanFinishCountData", data);
		}
		
		switch (position) {
		case 0:
			fragment = new PlanFinishCountItemFragment();
			bundle.putInt("mTabIndex", 0);
			fragment.setArguments(bundle);
			break;
		case 1:
			fragment = new PlanFinishCountItemFragment();
			bundle.putInt("mTabIndex", 1);
			fragment.setArguments(bundle);
			break;
		default:
			break;
		}
		
		return fragment;
	}

}
