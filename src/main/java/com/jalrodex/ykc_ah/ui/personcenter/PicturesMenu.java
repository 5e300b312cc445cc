/*
 * Bottom popup that offers camera, gallery or cancel for choosing a photo. showPopupWindow
 * inflates and wires the content once per instance and dims the host window to 0.4 alpha while the
 * popup is shown. The dismiss listener restores full alpha. The camera and gallery buttons pass
 * the host activity to PictureTools and then close the popup.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.util.PictureTools;

/**
 * 用于显示拍照选择的popupWindow
 */
public class PicturesMenu {

	private Activity activity = null;
	private PopupWindow mPopupWindow = null;

	/**
	 * The activity supplies the window that is dimmed and is the one handed to PictureTools.
	 */
	public PicturesMenu(Activity fragmentActivity) {
		this.activity = fragmentActivity;
	}

	public void showPopupWindow(View myView) {
		if (mPopupWindow == null) {
			View contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_popupwindow_picture, null);
			MyClickListerner myClick = new MyClickListerner();
			contentView.findViewById(R.id.btn_photograph).setOnClickListener(myClick);
			contentView.findViewById(R.id.btn_gallery).setOnClickListener(myClick);
			contentView.findViewById(R.id.btn_cancel).setOnClickListener(myClick);
			mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		}
		// Animation, background and dimming are applied on every show, not only when the popup is
		// created.
		mPopupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
		ColorDrawable cd = new ColorDrawable(activity.getResources().getColor(R.color.popupwindow_bg_color));
		mPopupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);

		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.update();

		// Registered after showing and read by PopupWindow at dismissal, so every way of closing,
		// whether cancel or a choice, undoes the dimming.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}

	class MyClickListerner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.btn_gallery:
				PictureTools.openAlbumIntent(activity);
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.btn_photograph:
				PictureTools.openCameraIntent(activity);
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			}
		}
	}
}
