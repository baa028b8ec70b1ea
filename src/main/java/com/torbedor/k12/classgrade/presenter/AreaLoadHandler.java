/*
 * Receives the result of an area-list load and puts the list, an empty state or an error view on
 * the presenter's screen.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.api.SchoolSelector;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;

import java.util.List;

final class AreaLoadHandler implements SchoolSelector.AreaCallback {
	private SelectSchoolPresenter presenter;

	AreaLoadHandler(SelectSchoolPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(List<SelectSchoolArea> areaBeans, boolean loadFromCache) {
		if (presenter.getView() != null) {
			// The list is stored before the view is updated, even when it is null or empty. onFail
			// uses that stored value to decide whether anything has loaded yet.
			presenter.mAreaList = areaBeans;
			presenter.getView().setAreaList(presenter.mAreaList);

			if (areaBeans == null || areaBeans.size() <= 0) {
				presenter.getView().showLoadSuccessView(true);
			} else {
				presenter.getView().showLoadSuccessView(false);
				presenter.getView().setAreaList(areaBeans);
			}
		}
	}

	@Override
	public void onFail(boolean loadFromCache) {
		if (presenter.getView() != null) {
			// The error view appears only while no list has been stored. A failure after an
			// earlier success, even an empty one, keeps the current screen.
			if (presenter.mAreaList == null) {
				presenter.getView().showLoadingErrorView();
			}
		}
	}
}
