/*
 * Dialog that shows a DatePickerView under a title bar and hands the chosen date to a listener
 * when the confirm button is pressed. A title and a default date can be set before or after the
 * views exist. Both are kept in fields and pushed to the views in onCreate, or at once if the
 * views are already built. Closing through the close icon dismisses the dialog without calling the
 * listener.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.widget.DatePickerView;
import com.torbedor.k12.classgrade.widget.DialogTitleLayout;

import java.util.Date;

public final class DatePickerDialog extends BaseDialog implements View.OnClickListener {
    private DialogTitleLayout titleLayout;
    private Button confirmButton;
    private DatePickerView datePickerView;

    private String title;
    /**
     * Cached so that a date given before onCreate can still be applied once the picker view is
     * found.
     */
    private Date defaultDate;
    private OnDatePickListener datePickListener;

    public DatePickerDialog(Context context) {
        super(context);
    }

    /**
     * The views exist only after this runs, so the title and default date set earlier are read
     * from fields and applied here.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        titleLayout = (DialogTitleLayout) findViewById(R.id.titleLayout);

        if (titleLayout.getTitleTextView() != null) {
            titleLayout.getTitleTextView().setText(title);
        }
        confirmButton.setOnClickListener(this);
        titleLayout.getCloseImageView().setOnClickListener(this);
        titleLayout.getTitleTextView().setText(title);
        datePickerView = (DatePickerView) findViewById(R.id.date_pick_view);
        if (defaultDate != null) {
            datePickerView.setDefaultDate(defaultDate);
        }
    }

    /**
     * Always stores the title. It updates the visible text only once the layout has been inflated,
     * so it works before or after the dialog is created.
     */
    public final void setData(String title) {
        this.title = title;
        if (titleLayout != null && titleLayout.getTitleTextView() != null) {
            titleLayout.getTitleTextView().setText(this.title);
        }
    }

    public final void setOnDatePickListener(OnDatePickListener datePickListener) {
        this.datePickListener = datePickListener;
    }

    /**
     * The close icon dismisses without notifying anyone. The confirm button reads the picker's
     * date, passes it to the listener if one is set, then dismisses. Any other view returns early
     * and leaves the dialog open.
     */
    @Override
    public final void onClick(View view) {
        if (view != titleLayout.getCloseImageView()) {
            if (view != confirmButton) {
                return;
            }
            Date date = datePickerView.getCurrentDate();
            if (datePickListener != null) {
                datePickListener.onDatePick(date);
            }
        }
        dismiss();
    }

    /**
     * A null date is stored but never pushed to the picker, so it leaves whatever date the picker
     * already shows.
     */
    public final void setDefaultDate(Date date) {
        defaultDate = date;
        if (defaultDate != null && datePickerView != null) {
            datePickerView.setDefaultDate(defaultDate);
        }
    }

    /**
     * Receives the date read from DatePickerView.getCurrentDate() at the moment the confirm button
     * is pressed.
     */
    public interface OnDatePickListener {
        void onDatePick(Date date);
    }
}
