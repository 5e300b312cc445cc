/*
 * Shows a pop-up below an anchor view with a start and an end DatePickerView, and hands the chosen
 * range to an OnDatesListener. The constructor only stores the initial dates and the listener. pop
 * builds the view, wires the buttons and pickers, fills the pickers from the stored dates and
 * shows the window. Confirm copies the pickers' text into the fields, cancel clears them, and
 * either way the listener gets the pair before the window closes.
 */
package com.jalrodex.ykc_ah.new_view.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.util.DateUtil;

public class FiltrateWindow {

	private OnDatesListener mListener;

	private DatePickerView mPickStart;
	private DatePickerView mPickEnd;

	private PopupWindow mPopWindow;

	private Activity mContext;
	/**
	 * Committed range; null or empty is shown as the placeholder labels "开始时间" and "结束时间".
	 */
	private String startDate;
	private String endDate;

	public FiltrateWindow(String startDate, String endDate, OnDatesListener listener) {
		this.startDate = startDate;
		this.endDate = endDate;
		mListener = listener;
	}

	public void pop(final Activity context, View anchor) {
		mContext = context;
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup layout = (ViewGroup) inflate.inflate(R.layout.layout_select_date, null, true);

		mPickStart = (DatePickerView) layout.findViewById(R.id.pick_start);
		mPickEnd = (DatePickerView) layout.findViewById(R.id.pick_end);

		layout.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel clears both fields, so the listener receives null, null.
				resetFilter();
				if (null != mListener) {
					mListener.onSelect(startDate, endDate);
				}
				mPopWindow.dismiss();
			}
		});
		layout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A picker that was never set passes its placeholder label through as the date.
				setFilter();
				if (null != mListener) {
					mListener.onSelect(startDate, endDate);
				}
				mPopWindow.dismiss();
			}
		});

		// Opening one picker marks it checked and unchecks the other, so only one is highlighted
		// at a time.
		mPickStart.init(new OnDateSelect() {

			@Override
			public void onPickPop() {
				mPickStart.setChecked(true);
				mPickEnd.setChecked(false);
			}

			@Override
			public void onDate(String date) {
				checkDateValid(date, true);

			}
		}, "开始时间", true);

		mPickEnd.init(new OnDateSelect() {

			@Override
			public void onPickPop() {
				mPickStart.setChecked(false);
				mPickEnd.setChecked(true);
			}

			@Override
			public void onDate(String date) {
				checkDateValid(date, false);
			}
		}, "结束时间", false);
		mPickStart.setTimeWd(2);
		mPickEnd.setTimeWd(2);

		// Must run after both pickers are looked up, or nothing is filled.
		initData();

		// Screen height minus the status bar and 48 dp; e.g. 1920 px screen, 72 px status bar and
		// 144 px for 48 dp gives 1704 px.
		int height = Util.getScreenHeight(context) - Util.getStatusBarHeight(context) - Util.dip2px(context, 48.0f);
		mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, height,
				true);
		mPopWindow.setBackgroundDrawable(new ColorDrawable(
				0x55000000));
		mPopWindow.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
				context.getWindow().setAttributes(layoutParams);
			}
		});
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		context.getWindow().setAttributes(lp);
		mPopWindow.showAsDropDown(anchor);
		mPopWindow.update();

	}

	private void resetFilter() {
		startDate = null;
		endDate = null;
		mPickStart.setDate("开始时间");
		mPickEnd.setDate("结束时间");
	}

	/**
	 * Checks only when the other picker holds a real date, not empty and not its placeholder. The
	 * locals shadow the fields, so a rejected pick resets only the picker's text and leaves the
	 * committed range alone.
	 */
	private void checkDateValid(String date, boolean isStart) {
		if (isStart) {
			if (null != mPickEnd) {
				if (!"结束时间".equals(mPickEnd.getDate()) && !Util.isStringEmpty(mPickEnd.getDate())) {
					String endDate = mPickEnd.getDate();
					// Rejects a start that DateUtil.isDateBeforeOther places after the current
					// end.
					if (DateUtil.isDateBeforeOther(endDate, date)) {
						Util.showToast(mContext, "开始时间必须早于结束时间");
						mPickStart.setDate("开始时间");
					}
				}
			}
		} else {
			if (null != mPickStart) {
				if (!"开始时间".equals(mPickStart.getDate()) && !Util.isStringEmpty(mPickStart.getDate())) {
					String startDate = mPickStart.getDate();
					if (DateUtil.isDateBeforeOther(date, startDate)) {
						Util.showToast(mContext, "结束时间必须晚于开始时间");
						mPickEnd.setDate("结束时间");
					}
				}
			}
		}
	}

	private void setFilter() {
		startDate = mPickStart.getDate();
		endDate = mPickEnd.getDate();
	}


	private void initData() {
		String start = Util.isStringEmpty(startDate) ? "开始时间" : startDate;
		String end = Util.isStringEmpty(endDate) ? "结束时间" : endDate;
		if (null != mPickStart) {
			mPickStart.setDate(start);
		}
		if (null != mPickEnd) {
			mPickEnd.setDate(end);
		}
	}
}
