/*
 * Handles a tap on an entry in the school picker list. A school item ends the picker and hands its
 * name and code back to the calling activity. An area item instead opens the next picker step for
 * that area.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.k12.classgrade.adapter.SchoolAdapter;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolItem;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;

final class AddressItemClickHandler implements SchoolAdapter.OnAddressItemClickListener {

	private SelectSchoolPresenter presenter;

	AddressItemClickHandler(SelectSchoolPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAddressItemClick(SelectSchoolItem item) {
		if (item == null) {
			return;
		}
		int type = item.getType();
		// Only types 3 and 1 are handled; items of any other type are ignored. Each type is cast
		// to the bean class that matches it.
		if (type == 3) {//学校
			SelectSchoolSchool school = (SelectSchoolSchool) item;
			Intent intent = new Intent();
			intent.putExtra("KAY_SELECT_NAME", school.getSchoolName());
			intent.putExtra("KAY_SELECT_CODE", school.getSchoolCode());
			// These result keys are the ones TeacherUserInfoPresenter.dealSchoolSelectSuccess
			// reads back from the returned Intent.
			presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
			presenter.getView().getActivity().finish();
		} else if (type == 1) {//地区
			SelectSchoolArea area = (SelectSchoolArea) item;
			String areaName = area.getAreaName();
			int isEnd = area.getIsEnd();
			String areaCode = area.getAreaCode();
			Bundle bundle = new Bundle();
			bundle.putString("KAY_SELECT_CODE", areaCode);
			// isEnd of 0 sends select type 2 to the next step, and any other value sends 1. For
			// example, an area with isEnd 0 opens a type-2 step.
			bundle.putInt("KAY_SELECT_TYPE", (isEnd == 0) ? 2 : 1);
			bundle.putString("KAY_SELECT_NAME", areaName);
			presenter.toSelectSchoolFragment(bundle);
		}
	}
}
