/*
 * Stores the picked end date, formatted by DATE.getDateYMD, on the presenter's endDate field and
 * shows that same value through the view's updateEndTime.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.tools.DATE;
import com.torbedor.k12.classgrade.ui.circleselect.DatePickerDialog.OnDatePickListener;

import java.util.Date;

final class EndTimePickListener implements OnDatePickListener {
	private PublishMissionPresenter presenter;

	EndTimePickListener(PublishMissionPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDatePick(Date date) {
		// Null picks and detached views leave endDate unchanged.
		if (date != null && presenter.isViewAttached()) {
			presenter.endDate = DATE.getDateYMD(date);
			presenter.getView().updateEndTime(presenter.endDate);
		}
	}
}
