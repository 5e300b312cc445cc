/*
 * Date field widget showing a text and a calendar icon; clicking it opens a wheel picker for a
 * year, a year-month or a full date, depending on timeWd. Constructors only store the context, and
 * init inflates the layout and finds the child views, so init must run before any method that
 * touches the text or the styling. A picked value is written to the text first and then passed to
 * the OnDateSelect listener. The current text doubles as the source for preselecting the wheel,
 * which is why the picked formats match the ones the pickers parse back.
 */
package com.jalrodex.ykc_ah.new_view.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.melvetix.utils.TypeConvert;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;

import java.util.ArrayList;

public class DatePickerView extends LinearLayout {
    private static final String TAG = "DatePickerView";

    /**
     * Optional listener; every call to it is null-guarded, so the widget still works without one.
     */
    private OnDateSelect select;

    private Context mContext;
    private LinearLayout mLyPick;
    private TextView mTvPick;
    private ImageView mIvPick;
    /**
     * Chooses between the highlighted and the normal styling in updateUI.
     */
    private boolean isChecked;

    /**
     * Read by selectDate on every click, so a setTimeWd call affects the next picker opened
     * without re-running init.
     */
    private int timeWd = 0;// 0:年份；1:年月；其他：年月日

    /**
     * No layout is inflated here; mLyPick, mTvPick and mIvPick stay null until init is called.
     */
    public DatePickerView(Context context) {
        super(context);
        mContext = context;
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Must run before reset, getDate or setChecked, because the child views are found only here;
     * title becomes the initial text.
     */
    public void init(OnDateSelect select, String title, boolean checked) {
        this.select = select;
        isChecked = checked;
        LayoutInflater.from(mContext).inflate(R.layout.view_date_picker, this, true);
        mLyPick = (LinearLayout) findViewById(R.id.ly_date_pick);
        mTvPick = (TextView) findViewById(R.id.tv_date_pick);
        mIvPick = (ImageView) findViewById(R.id.iv_date_pick);
        mTvPick.setText(title);
        // Placed after the findViewById calls because updateUI restyles all three child views.
        updateUI();

        mLyPick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
    }

    public void setTimeWd(int timeWd) {
        this.timeWd = timeWd;
    }

    /**
     * 重置文字
     */
    public void reset(String pick) {
        // Unlike setDate, this accepts empty text and needs init to have run.
        mTvPick.setText(pick);
    }

    /**
     * Returns the trimmed display text, which is still the title if nothing has been picked.
     */
    public String getDate() {
        return mTvPick.getText().toString().trim();
    }

    /**
     * Empty input is ignored, and before init the call does nothing because mTvPick is still null.
     */
    public void setDate(String pick) {
        if (Util.isStringEmpty(pick)) {
            return;
        }
        if (mTvPick != null) {
            mTvPick.setText(pick);
        }
    }

    /**
     * onPickPop fires before the picker opens. timeWd 0 selects the year picker, 1 the year-month
     * picker, and any other value the full-date picker.
     */
    private void selectDate() {
        if (select != null) {
            select.onPickPop();
        }
        if (timeWd == 0) {
            selectYear();
        } else if (timeWd == 1) {
            selectYM();
        } else {
            selectYMD();
        }
    }

    /**
     * 选择年份
     */
    private void selectYear() {
        ArrayList<String> year = new ArrayList<>();
        // Offers every year from 2014 to 2080 inclusive, 67 entries.
        for (int i = 2014; i <= 2080; i++) {
            year.add(i + "");
        }
        SinglePicker picker = new SinglePicker((Activity) mContext, year);
        String sDate = mTvPick.getText().toString();
        // Text containing "时间" is treated as a placeholder, so it is not used to preselect the
        // wheel.
        if (!Util.isStringEmpty(sDate) && !sDate.contains("时间")) {
            picker.setSelectedItem(sDate);
        }
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                // The listener hands over an Object, so only String items are forwarded.
                if (item instanceof String) {
                    onSelect((String) item);
                }
            }
        });
        picker.show();
    }

    /**
     * 选择年月
     */
    private void selectYM() {
        // 1：年月模式
        DatePicker picker = new DatePicker((Activity) mContext, 1);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(mContext, 10));
        // The range runs from January 2014 to January 2080.
        picker.setRangeStart(2014, 1);
        picker.setRangeEnd(2080, 1);
        picker.setResetWhileWheel(false);
        String sDate = mTvPick.getText().toString();
        // Preselection parses the current text. For "2020-05" the split yields "2020" and "05",
        // which pass through TypeConvert.toInt as year and month; text without a dash is skipped.
        if (!Util.isStringEmpty(sDate) && sDate.contains("-")) {
            String[] arr = sDate.split("-");
            if (arr != null && arr.length > 1) {
                picker.setSelectedItem(TypeConvert.toInt(arr[0]), TypeConvert.toInt(arr[1]));
            }
        }
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                // Writes "year-month", the same form the split above parses, so reopening the
                // picker starts at the last pick.
                onSelect(year + "-" + month);
            }
        });
        picker.show();
    }

    /**
     * 选择年月日
     */
    private void selectYMD() {
        DatePicker picker = new DatePicker((Activity) mContext);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(mContext, 10));
        // The range runs from 1 January 2014 to 1 January 2080.
        picker.setRangeStart(2014, 1, 1);
        picker.setRangeEnd(2080, 1, 1);
        picker.setResetWhileWheel(false);
        String sDate = mTvPick.getText().toString();
        // Needs three dash-separated parts, such as "2021-03-15"; text holding only a year and
        // month falls through without preselection.
        if (!Util.isStringEmpty(sDate) && sDate.contains("-")) {
            String[] arr = sDate.split("-");
            if (arr != null && arr.length > 2) {
                picker.setSelectedItem(TypeConvert.toInt(arr[0]), TypeConvert.toInt(arr[1]), TypeConvert.toInt(arr[2]));
            }
        }
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joins the parts in the same year-month-day form that the preselection above
                // splits.
                onSelect(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Restyles at once, so it requires init to have run first.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        updateUI();
    }

    /**
     * When checked, it applies the hot background, the app_base0 text color and the filled
     * calendar icon; otherwise the normal background, light_black text and the plain icon.
     */
    private void updateUI() {
        if (isChecked) {
            mLyPick.setBackgroundResource(R.drawable.bg_date_pick_hot);
            mTvPick.setTextColor(Util.getColor(mContext,R.color.app_base0));
            mIvPick.setImageResource(R.drawable.icon_calendar_on);
        } else {
            mLyPick.setBackgroundResource(R.drawable.bg_date_pick_nor);
            mTvPick.setTextColor(Util.getColor(mContext,R.color.light_black));
            mIvPick.setImageResource(R.drawable.icon_calendar);
        }
    }

    private void onSelect(String date) {
        // The text is updated before the listener fires, so getDate called inside onDate already
        // returns the new value.
        mTvPick.setText(date);
        if (select != null) {
            select.onDate(date);
        }
    }
}
