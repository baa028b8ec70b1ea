/*
 * Receives the date picked in the end-time dialog, stores it as the presenter's endDate string via
 * DATE.getDateYMD, and shows that same string in the view.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.tools.DATE;
import com.torbedor.k12.classgrade.ui.circleselect.DatePickerDialog;

import java.util.Date;

final class EndDatePickListener implements DatePickerDialog.OnDatePickListener {
    private PublishMissionPresenter presenter;

    EndDatePickListener(PublishMissionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDatePick(Date date) {
        // A null pick leaves endDate and the displayed end time unchanged.
        if (date != null) {
            presenter.endDate = DATE.getDateYMD(date);
            presenter.getView().updateEndTime(presenter.endDate);
        }
    }
}
