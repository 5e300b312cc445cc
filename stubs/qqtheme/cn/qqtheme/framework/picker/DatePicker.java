// Stand-in for the AndroidPicker library's DatePicker, written from this app's callers.
// Wheels for year, month and (unless in year-month mode) day, bounded by the range; on confirm
// the listener gets the year as 4 digits and month/day zero-padded to 2 digits.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {
    private static final int YEAR_MONTH = 1;
    private final int mMode;
    private int mStartYear = 2010, mStartMonth = 1, mStartDay = 1;
    private int mEndYear = 2030, mEndMonth = 12, mEndDay = 31;
    private int mYear, mMonth, mDay;
    private OnDatePickListener mListener;
    private WheelView mMonthView, mDayView;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        this(activity, 0);
    }

    public DatePicker(Activity activity, int mode) {
        super(activity);
        mMode = mode;
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month) {
        setRangeStart(year, month, 1);
    }

    public void setRangeStart(int year, int month, int day) {
        mStartYear = year;
        mStartMonth = month;
        mStartDay = day;
    }

    public void setRangeEnd(int year, int month) {
        setRangeEnd(year, month, 31);
    }

    public void setRangeEnd(int year, int month, int day) {
        mEndYear = year;
        mEndMonth = month;
        mEndDay = day;
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, mDay);
    }

    public void setSelectedItem(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        mListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        mYear = Math.max(mStartYear, Math.min(mEndYear, mYear));
        WheelView yearView = addWheel(layout, "年");
        fill(yearView, mStartYear, mEndYear, mYear, "%d");
        yearView.setOnItemSelectListener(index -> {
            mYear = mStartYear + index;
            fillMonths();
        });
        mMonthView = addWheel(layout, "月");
        mMonthView.setOnItemSelectListener(index -> {
            mMonth = firstMonth() + index;
            fillDays();
        });
        mDayView = addWheel(layout, "日");
        mDayView.setOnItemSelectListener(index -> mDay = firstDay() + index);
        // Only mode 1 hides the day wheel and its label, and any other mode shows all three
        // wheels. This differs from the library, whose month-day mode (2) shows only the month and
        // day wheels.
        if (mMode == YEAR_MONTH) {
            mDayView.setVisibility(View.GONE);
            layout.getChildAt(layout.getChildCount() - 1).setVisibility(View.GONE);
        }
        fillMonths();
        return layout;
    }

    private WheelView addWheel(LinearLayout layout, String label) {
        WheelView wheel = createWheelView();
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView unit = new TextView(activity);
        unit.setText(label);
        layout.addView(unit);
        return wheel;
    }

    private int firstMonth() {
        return mYear == mStartYear ? mStartMonth : 1;
    }

    private int firstDay() {
        return mYear == mStartYear && mMonth == mStartMonth ? mStartDay : 1;
    }

    private void fillMonths() {
        int last = mYear == mEndYear ? mEndMonth : 12;
        mMonth = Math.max(firstMonth(), Math.min(last, mMonth));
        fill(mMonthView, firstMonth(), last, mMonth, "%02d");
        fillDays();
    }

    private void fillDays() {
        Calendar c = Calendar.getInstance();
        c.set(mYear, mMonth - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mYear == mEndYear && mMonth == mEndMonth) {
            last = Math.min(last, mEndDay);
        }
        mDay = Math.max(firstDay(), Math.min(last, mDay));
        fill(mDayView, firstDay(), last, mDay, "%02d");
    }

    private static void fill(WheelView wheel, int from, int to, int selected, String format) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.format(format, i));
        }
        wheel.setItems(items, selected - from);
    }

    @Override
    protected void onSubmit() {
        String year = String.valueOf(mYear);
        String month = String.format("%02d", mMonth);
        String day = String.format("%02d", mDay);
        if (mMode == YEAR_MONTH && mListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) mListener).onDatePicked(year, month);
        } else if (mMode != YEAR_MONTH && mListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) mListener).onDatePicked(year, month, day);
        }
    }
}
