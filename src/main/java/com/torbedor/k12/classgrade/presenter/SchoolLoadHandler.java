/*
 * Handles paged school-list results for the picker. A first-page result replaces the presenter's
 * list, and a load-more result appends to it. The size of the accumulated list is then compared
 * with the server total to switch the no-more-data state.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.api.SchoolSelector;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;

import java.util.ArrayList;
import java.util.List;

final class SchoolLoadHandler implements SchoolSelector.SchoolOfAreaCallback {
	private SelectSchoolPresenter presenter;

	SchoolLoadHandler(SelectSchoolPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(int totalNum, List<SelectSchoolSchool> shoolBeans, boolean loadFromCache, boolean loadMore, int currentPage) {
		if (!presenter.isViewAttached()) {
			return;
		}
		// The shared page counter advances on every successful result, including empty pages and
		// first-page reloads.
		presenter.mSchoolCurrentIndex++;
		if (!loadMore) {
			presenter.mSchoolList = shoolBeans;
			if (shoolBeans == null || shoolBeans.size() <= 0) {
				presenter.getView().showLoadSuccessView(true);
			} else {
				presenter.getView().showLoadSuccessView(false);
			}
		} else {
			if (presenter.mSchoolList == null) {
				presenter.mSchoolList = new ArrayList<>();
			}
			presenter.mSchoolList.addAll(shoolBeans);
		}
		// For example, with a total of 45 and 40 schools held, more data remains. After a further
		// page of 5, 45 <= 45 marks no more data. A null list counts as 0.
		if (totalNum <= (presenter.mSchoolList == null ? 0 : presenter.mSchoolList.size())) {
			presenter.getView().setIsNoMoreData(true);
		} else {
			presenter.getView().setIsNoMoreData(false);
		}
		presenter.getView().setLoadingMore(false);
		// The view gets only this page of schools, together with the loadMore flag, not the
		// accumulated list.
		presenter.getView().setSchoolList(shoolBeans, loadMore);
	}

	@Override
	public void onFail(boolean loadFromCache) {
		if (presenter.isViewAttached()) {
			presenter.getView().setLoadingMore(false);
			// The error view appears only if no page has ever loaded.
			if (presenter.mSchoolList == null) {
				presenter.getView().showLoadingErrorView();
			}
		}
	}
}
