/*
 * Stores the picked start date, formatted by DATE.getDateYMD, on the presenter's startDate field
 * and shows that same value through the view's updateStartTime.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.tools.DATE;
import com.torbedor.k12.classgrade.ui.circleselect.DatePickerDialog.OnDatePickListener;

import java.util.Date;

final class StartTimePickListener implements OnDatePickListener {
	private PublishMissionPresenter presenter;
	StartTimePickListener(PublishMissionPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDatePick(Date date) {
		// Null picks and detached views leave startDate unchanged.
		if (date != null && presenter.isViewAttached()) {
			presenter.startDate = DATE.getDateYMD(date);
			presenter.getView().updateStartTime(presenter.startDate);
		}
	}
}
