/*
 * Handles a date wheel's change event by reading the selected item's text, storing it as the
 * picker's year, month or day, and restyling the old and new items. A year change then refreshes
 * the month items and a month change refreshes the day items, so the dependent wheels follow the
 * parent choice.
 */
package com.torbedor.k12.classgrade.widget;

import android.widget.TextView;

import com.torbedor.k12.classgrade.widget.wheelview.ArrayWheelAdapter;
import com.torbedor.k12.classgrade.widget.wheelview.OnWheelChangedListener;
import com.torbedor.k12.classgrade.widget.wheelview.WheelStyle;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

/**
 * 选择日期改变时间的监听器
 */
final class DatePickerChangeListener implements OnWheelChangedListener {
    private DatePickerView pickerView;

    DatePickerChangeListener(DatePickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The text comes from the wheel's current item, not from newValue. It must parse as an
        // integer, and the adapter must be an ArrayWheelAdapter, or the cast fails.
        String currentText = ((ArrayWheelAdapter) wheel.getViewAdapter()).getItemText(wheel.getCurrentItem
                ());

        if (wheel == pickerView.yearView) {
            pickerView.selectedYear = Integer.valueOf(currentText);
            // The new year is stored before updateMonthItems runs, so the refresh sees it.
            pickerView.updateMonthItems();
        } else if (wheel == pickerView.monthView) {
            pickerView.selectedMonth = Integer.valueOf(currentText);
            pickerView.updateDayItems();
        } else if (wheel == pickerView.dayView) {
            pickerView.selectedDay = Integer.valueOf(currentText);
        }

        // getIndexView can return null, so each view is checked. The old item drops to size 14 in
        // the default colour, and the new one grows to 17 in the selected colour.
        TextView oldView = ((TextView) wheel.getIndexView(oldValue));
        if (oldView != null) {
            oldView.setTextColor(WheelStyle.DEFAULT_TEXT_COLOR);
            oldView.setTextSize(14);
        }
        TextView newView = ((TextView) wheel.getIndexView(newValue));
        if (newView != null) {
            newView.setTextColor(WheelStyle.SELECTED_TEXT_COLOR);
            newView.setTextSize(17);
        }
    }
}
