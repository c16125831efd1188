// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): pick a date on year, month and day wheels
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    /**
     * Only YEAR_MONTH_DAY exists in this stub, unlike the library, whose Type also has values such
     * as ALL and HOURS_MINS.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private int mStartYear;
    private OnTimeSelectListener mTimeSelectListener;

    /**
     * The type argument is ignored here, and the wheels are always year, month and day, unlike the
     * library, where type chooses which wheels are shown.
     */
    public TimePickerView(Context context, Type type, int startYear, int endYear) {
        super(context);
        setYears(startYear, endYear);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) months.add(month + "月");
        wheelOptions.setItems(1, months);
        updateDays();
        // the number of days follows the year and month
        wheelOptions.setOnScrollFinishListener((level, index) -> {
            if (level < 2) updateDays();
        });
    }

    /** The library's default year range: 1900 to 2100. */
    public TimePickerView(Context context, Type type) {
        this(context, type, 1900, 2100);
    }

    /** Years on the first wheel, from startYear to endYear. */
    public void setRange(int startYear, int endYear) {
        setYears(startYear, endYear);
        updateDays();
    }

    private void setYears(int startYear, int endYear) {
        mStartYear = startYear;
        List<String> years = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) years.add(year + "年");
        wheelOptions.setItems(0, years);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mStartYear + wheelOptions.getCurrentItem(0), wheelOptions.getCurrentItem(1), 1);
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) days.add(day + "日");
        wheelOptions.setItems(2, days);
    }

    /** Shows date on the wheels (clamped to the year range). */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        wheelOptions.setCurrentItem(0, calendar.get(Calendar.YEAR) - mStartYear);
        wheelOptions.setCurrentItem(1, calendar.get(Calendar.MONTH));
        updateDays();
        wheelOptions.setCurrentItem(2, calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        for (int level = 0; level < 3; level++) wheelOptions.setCyclic(level, cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mTimeSelectListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mTimeSelectListener == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mStartYear + wheelOptions.getCurrentItem(0), wheelOptions.getCurrentItem(1),
                wheelOptions.getCurrentItem(2) + 1);
        mTimeSelectListener.onTimeSelect(calendar.getTime());
    }
}
