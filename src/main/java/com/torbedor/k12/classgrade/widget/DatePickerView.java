/*
 * Shows a date picker as three wheels for year, month and day, bounded by a minimum and a maximum
 * date that start at the current moment and five years later. A requested date is clamped into
 * that range and copied into the selected fields. The year wheel is then positioned, the month
 * list is rebuilt for that year, and the day list for that month, in that order because each list
 * depends on the choice above it. getCurrentDate reads only the selected fields.
 */
package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.widget.wheelview.ArrayWheelAdapter;
import com.torbedor.k12.classgrade.widget.wheelview.OnWheelChangedListener;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerView extends LinearLayout {

    WheelView yearView;
    WheelView monthView;
    WheelView dayView;

    private Integer[] yearItems = new Integer[0];
    private Integer[] monthItems = new Integer[0];
    private Integer[] dayItems = new Integer[0];

    private ArrayWheelAdapter yearAdapter;
    private ArrayWheelAdapter monthAdapter;
    private ArrayWheelAdapter dayAdapter;

    private Calendar maxCalendar;
    private Calendar minCalendar;
    private Calendar defaultCalendar;

    /**
     * Selected year, 1-based month and day; within this class only setSelectDate assigns them, and
     * getCurrentDate builds its result from them.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    /**
     * Field initializers run before the constructor body, so this shared listener already exists
     * when initView registers it on all three wheels.
     */
    private OnWheelChangedListener wheelChangeListener = new DatePickerChangeListener(this);

    public DatePickerView(Context context) {
        super(context);
        initView();
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.layout_date_picker, this);
        yearView = (WheelView) findViewById(R.id.yyWhView);
        monthView = (WheelView) findViewById(R.id.MMWhView);
        dayView = (WheelView) findViewById(R.id.DDWhView);
        yearView.setInterpolator(new AccelerateDecelerateInterpolator());
        monthView.setInterpolator(new AccelerateDecelerateInterpolator());
        dayView.setInterpolator(new AccelerateDecelerateInterpolator());

        maxCalendar = Calendar.getInstance(); //结束日期
        defaultCalendar = Calendar.getInstance();//默认日期
        minCalendar = Calendar.getInstance();//开始日期
        Date date = new Date();
        maxCalendar.setTime(date);
        defaultCalendar.setTime(date);
        minCalendar.setTime(date);
        // All three bounds start at the same instant; only the maximum is moved five years ahead,
        // which gives six year entries by default.
        maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) + 5);

        yearView.addChangingListener(wheelChangeListener);
        monthView.addChangingListener(wheelChangeListener);
        dayView.addChangingListener(wheelChangeListener);

        updateConfigChange();
    }

    /**
     * Rebuilds all three wheels from the current bounds and reselects the default date.
     */
    public void updateConfigChange() {
        //获取年 从开始日期的年份到结束日期的年份
        int yyStart = maxCalendar.get(Calendar.YEAR);
        int yyEnd = minCalendar.get(Calendar.YEAR);
        // One entry per year from the minimum's year to the maximum's year inclusive; a minimum
        // year after the maximum year makes the size negative and the allocation throws.
        yearItems = new Integer[yyStart - yyEnd + 1];
        for (int i = 0, offset = yyEnd; offset <= yyStart; i++, offset++) {
            yearItems[i] = offset;
        }
        yearAdapter = new ArrayWheelAdapter<Integer>(getContext(), yearItems);
        yearView.setViewAdapter(yearAdapter);

        monthItems = new Integer[12];
        for (int i = 0, offset = 1; offset <= 12; i++, offset ++) {
            monthItems[i] = offset;
        }
        monthAdapter = new ArrayWheelAdapter<Integer>(getContext(), monthItems);
        monthView.setViewAdapter(monthAdapter);

        //默认31天
        dayItems = new Integer[31];
        for (int i = 0, offset = 1; offset <= 31; i++, offset ++) {
            dayItems[i] = offset;
        }
        dayAdapter = new ArrayWheelAdapter<Integer>(getContext(), dayItems);
        dayView.setViewAdapter(dayAdapter);
        setSelectDate(defaultCalendar.getTime(), false);
    }


    /**
     * Lists the months of selectedYear inside the bounds: the range runs from January 1 to
     * December 1 of that year, with either end replaced by minCalendar or maxCalendar when it lies
     * outside them. With the minimum in month 3 of that year and the maximum years later, the
     * wheel holds 3 to 12. The previous month is reselected, or the first entry if it is gone, and
     * the days are rebuilt.
     */
    final void updateMonthItems() {
        //根据选择的年改变
        int selectedYear = this.selectedYear;
        int selectedMonth = this.selectedMonth;
        List<Integer> valuesMonth = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, calendar.getActualMaximum(Calendar.MONTH));
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.clear();
        calendarMax.set(Calendar.YEAR, selectedYear);
        calendarMax.set(Calendar.MONTH, calendarMax.getActualMinimum(Calendar.MONTH));
        //最大日期比结束日期大，则使用结束日期
        if (calendar.after(maxCalendar)) {
            calendar = maxCalendar;
        }
        //最小日期比开始日期小，则使用开始日期
        if (calendarMax.before(minCalendar)) {
            calendarMax = minCalendar;
        }
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month items.
        for (int i = calendarMax.get(Calendar.MONTH) + 1; i <= calendar.get(Calendar.MONTH) + 1; i++) {
            valuesMonth.add(i);
        }

        monthItems = valuesMonth.toArray(new Integer[valuesMonth.size()]);
        monthAdapter = new ArrayWheelAdapter<Integer>(getContext(), monthItems);
        monthView.setViewAdapter(monthAdapter);

        setMonth(selectedMonth, false);
        //月变更 日也变更
        updateDayItems();
    }

    /**
     * Lists the days of the selected month inside the bounds, from its first to its last day, each
     * end replaced by the nearer bound when it falls outside. Month 2 of a leap year with no bound
     * inside it gives 1 to 29; with minCalendar on day 10 of that month it gives 10 to 29.
     */
    final void updateDayItems() {
        LOG.e("onMonthSelected");
        int selectedYear = this.selectedYear;
        int selectedMonth = this.selectedMonth;
        int selectedDay = this.selectedDay;
        List<Integer> valuesDay = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth - 1);
        // getActualMaximum uses the year and month just set, so month lengths and leap years are
        // respected.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.clear();
        calendarMax.set(Calendar.YEAR, selectedYear);
        calendarMax.set(Calendar.MONTH, selectedMonth - 1);
        calendarMax.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        //最大日期比结束日期大，则使用结束日期
        if (calendar.after(maxCalendar)) {
            calendar = maxCalendar;
        }
        //最小日期比开始日期小，则使用开始日期
        if (calendarMax.before(minCalendar)) {
            calendarMax = minCalendar;
        }
        for (int i = calendarMax.get(Calendar.DATE); i <= calendar.get(Calendar.DATE); i++) {
            valuesDay.add(i);
        }
        dayItems = valuesDay.toArray(new Integer[valuesDay.size()]);
        dayAdapter = new ArrayWheelAdapter<Integer>(getContext(), dayItems);
        dayView.setViewAdapter(dayAdapter);

        // If the previous day is no longer listed, such as 31 after moving to a 30-day month,
        // setDate falls back to the first entry.
        setDate(selectedDay, false);
    }


    /**
     * Null is ignored; a date outside the bounds is replaced by the nearer bound before being
     * split into year, 1-based month and day.
     */
    public void setSelectDate(Date date, boolean needAnim) {
        if (date == null) return;
        if (date.before(minCalendar.getTime())) {
            date = minCalendar.getTime();
        } else if (date.after(maxCalendar.getTime())) {
            date = maxCalendar.getTime();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        setYear(year, needAnim);
        updateMonthItems();
        setMonth(month, needAnim);
        updateDayItems();
        setDate(day, needAnim);
    }

    /**
     * Linear search for the year's index; the Integer element is unboxed, so values rather than
     * references are compared. No match selects index 0, and an empty list leaves the wheel
     * unchanged; setMonth and setDate follow the same rules.
     */
    public void setYear(int year, boolean needAnim) {
        if (yearItems == null || yearItems.length == 0) return;
        int i = 0;
        for (Integer yearItem : yearItems) {
            if (yearItem == year) {
                yearView.setCurrentItem(i, needAnim);
                return;
            }
            i++;
        }
        yearView.setCurrentItem(0, needAnim);
    }

    public void setMonth(int month, boolean needAnim) {
        if (monthItems == null || monthItems.length == 0) return;
        int i = 0;
        for (Integer monthItem : monthItems) {
            if (monthItem == month) {
                monthView.setCurrentItem(i, needAnim);
                return;
            }
            i++;
        }
        monthView.setCurrentItem(0, needAnim);
    }

    public void setDate(int day,boolean needAnim) {
        if (dayItems == null || dayItems.length == 0) return;
        int i = 0;
        for (Integer dayItem : dayItems) {
            if (dayItem == day) {
                dayView.setCurrentItem(i, needAnim);
                return;
            }
            i++;
        }
        dayView.setCurrentItem(0, needAnim);
    }

    /**
     * Starts from the current instant, so the result carries the current time of day with the
     * selected year, month and day.
     */
    public Date getCurrentDate() {
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        return cal.getTime();
    }

    /**
     * Changes only the bound; the wheels keep their lists until updateConfigChange runs, directly
     * or through setDefaultDate, so bounds should be set before the default date.
     */
    public void setMaxDate(Date maxDate) {
        if (maxDate != null)
            maxCalendar.setTime(maxDate);
    }

    public void setMinDate(Date minDate) {
        if (minDate != null)
            minCalendar.setTime(minDate);
    }

    public void setDefaultDate(Date date) {
        if (date != null) {
            defaultCalendar.setTime(date);
            updateConfigChange();
        }
    }
}
