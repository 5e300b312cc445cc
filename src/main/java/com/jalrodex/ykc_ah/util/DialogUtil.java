/*
 * Builds the app's modal dialogs as static helpers. Most methods inflate a layout, fill its title,
 * content and button views from the arguments, create an AlertDialog, show it, and only then
 * replace the window content with the inflated layout. Button clicks go back to the caller through
 * View.OnClickListener, OnDialogBtnClick or the navigation-selection interfaces. OnDialogBtnClick
 * receives the clicked view (or the input field) plus the dialog, so the caller can read values
 * and decide when to dismiss. exitDialog also carries app-level actions chosen by an integer type.
 * The only shared state is the static isPositive flag used by the first showDialog overload.
 */
package com.jalrodex.ykc_ah.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.melvetix.utils.PreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_beans.OperatorBean;
import com.jalrodex.ykc_ah.new_model.beans.AdBean;
import com.jalrodex.ykc_ah.new_view.adapters.OperatorAdapter;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.interfaces.IOnSelectNavigatiionMode;
import com.jalrodex.ykc_ah.ui.interfaces.IOnSelectNavigation;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.main.UIAction;
import com.jalrodex.ykc_ah.ui.pay.UIPay;
import com.jalrodex.ykc_ah.ui.pubView.DashedLineView;

import java.util.ArrayList;

public class DialogUtil {
	/**
	 * Shared by every call to showDialog(Context, String): cleared at the start of each call and
	 * set to true only inside that dialog's positive-button listener.
	 */
	private static boolean isPositive = false;

	public static boolean showDialog(Context ctx, String msg) {
		// Resets the flag so that a confirm from an earlier dialog does not carry over into this
		// call.
		isPositive = false;
		// setCancelable(false) means the back key and outside touches do not close the dialog, so
		// it closes only through one of its two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(msg).setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isPositive = true;
			}
		});
		// A null listener still closes the dialog, because AlertDialog buttons dismiss
		// automatically after any listener runs.
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return isPositive;
	}
	
	/**
	 * Wraps a caller-built view in a dialog with a single confirm button; the view must not
	 * already have a parent, since it is attached here as the dialog's content.
	 */
	public static void showDialog(Context ctx, View view) {
		new AlertDialog.Builder(ctx).setView(view).setCancelable(false)
				.setPositiveButton("确定", null).create().show();
	}

	/**
	 * Shows a confirmation dialog that places a phone call on confirm. Null button titles fall
	 * back to the confirm and cancel labels, and a null tipMessage falls back to a default prompt;
	 * the title row is always shown.
	 */
	public static void callPhone(final Activity activity, String okTitle,String cancelTitle,String tipMessage,String tipMessage1) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip_layout, null);

		Button btnCall = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		Button btnCancel = (Button) layout.findViewById(R.id.cancelBtn);
		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		textView_dialog_title.setVisibility(View.VISIBLE);
		textView_dialog_title.setText("提示");

		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);
		
		// Only null triggers the default text; an empty tipMessage is shown as empty content.
		StringBuffer sbfTipMessage = new StringBuffer();
		if (tipMessage != null) {
			sbfTipMessage.append(tipMessage);
		}else{
			sbfTipMessage.append("亲，您确定联系客服吗？");
		}
		textView_dialog_content.setText(sbfTipMessage.toString());

		if (okTitle == null) {
			btnCall.setText("确定");
		} else {
			btnCall.setText(okTitle);
		}
		if (cancelTitle == null) {
			btnCancel.setText("取消");
		} else {
			btnCancel.setText(cancelTitle);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dialog is built with no content of its own; the custom layout is installed below.
		final AlertDialog alertloginOutDialog = builder.create();

		// show() must come before setContentView: the AlertDialog builds its default layout while
		// showing, which would replace content set earlier.
		alertloginOutDialog.show();
		alertloginOutDialog.getWindow().setContentView(layout);

		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately instead of opening the dialer, which on Android
				// needs the CALL_PHONE permission. startActivity runs before dismiss, so the
				// dialog closes only once the call intent has been started.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:12345678900"));
						activity.startActivity(intent);
						alertloginOutDialog.dismiss();
			}

		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; nothing is dialled.
				alertloginOutDialog.dismiss();
			}

		});
	}

	/**
	 * 弹出提示信息。
	 * @param mContext
	 * @param type
	 * @param dialog_title
	 * @param dialog_content
	 * @param bundle
	 */
	public static void exitDialog(final Context mContext, final int type,
			final String dialog_title, final String dialog_content,
			final Bundle bundle) {
		// The same tip layout is reused here. The title, content and the button label chosen by
		// type are filled in before the click handlers are attached.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip_layout, null);

		Button okBtn = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelBtn);
		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		// A null title removes the title row (GONE, so it takes no space). An empty string keeps
		// the row visible but blank.
		if (dialog_title!=null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		}else{
			textView_dialog_title.setVisibility(View.GONE);
		}
		
		
		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);

		textView_dialog_content.setText(dialog_content);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertloginOutDialog = builder.create();

		// Shown first so the custom layout set on the next line replaces the AlertDialog's default
		// content.
		alertloginOutDialog.show();
		alertloginOutDialog.getWindow().setContentView(layout);

		// Chooses the confirm label from type: types 0 and 4 use the confirm string, and types 1
		// and 2 use their own string resources. Any other value keeps the label defined in the
		// layout.
		switch (type) {
		case 0:
			okBtn.setText(mContext.getResources().getString(
					R.string.app_text_confirm));
			break;
		case 1:
			okBtn.setText(mContext.getResources().getString(
					R.string.dialog_renzheng));
			break;
		case 2:
			okBtn.setText(mContext.getResources().getString(
					R.string.dialog_chognzhi));
			break;
		case 4:
			okBtn.setText(mContext.getResources().getString(
					R.string.app_text_confirm));
			break;
		default:
			break;
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the dialog is gone before any navigation or shutdown below
				// takes place.
				alertloginOutDialog.dismiss();

				// Type 0 closes the app, type 1 only closes the dialog, type 2 opens the pay page
				// with the caller's bundle, and type 4 logs the user out. Types 2 and 4 cast
				// mContext to UIParent, so they need a UIParent context or a ClassCastException is
				// thrown.
				switch (type) {
				case 0:
					if (MyApplication.getInstance() != null) {
						// Navigation is released before controlClose, and only when an application
						// instance exists.
						MyApplication.getInstance().uninitNavigate();
					}
					MyApplication.controlClose();
					break;
				case 1:

					break;
				case 2:
					((UIParent) mContext).jumpToPage(UIPay.class, bundle, true, 1, false);
					break;
				// default appears before case 4 in the source, but matching is by value, so type 4
				// still reaches its own case and default just breaks.
				default:
					break;
				case 4:
					// Logout order matters: the push channel is reset to "-1" using
					// Finals.user.getId() before Finals.user is set to null at the later step.
					// Reversing these steps would throw a NullPointerException.
					PAction pdeamon = new PAction(new Handler());
					pdeamon.setPushChannelId(Finals.user.getId(), "-1", "android");
					
					if (MyApplication.getInstance() != null) {
						MyApplication.getInstance().resetUser();
					}
					// Stops push delivery for this device after the server-side channel has been
					// reset.
					PushManager.stopWork(mContext);
					Finals.user = null;
					// Marks the user switch before jumping to the login page.
					MyGlobal.sIsSwitchUserType = true;
					
					((UIParent) mContext).jumpToPage(UILogin.class, null, true);
					break;
				}

			}

		});

		// Cancel closes the dialog without running any of the type actions.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alertloginOutDialog.dismiss();
			}

		});
	}

	/**
	 * The caller supplies the AlertDialog, so it keeps the reference and can dismiss it from
	 * okListener. The OK button gets okListener directly and does not close the dialog on its own;
	 * only cancel dismisses.
	 */
	public static void showCustomTipDialog(final AlertDialog alertDialog,
			Context mContext, final String dialog_title, final String dialog_content, View.OnClickListener okListener) {
	
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip_layout, null);

		Button okBtn = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelBtn);
		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		if (dialog_title!=null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);	
		}else{
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);

		textView_dialog_content.setText(dialog_content);

		// The caller's dialog is shown here, then its content is replaced with the tip layout.
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);

		okBtn.setOnClickListener(okListener);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	/**
	 * Same layout, title handling and button wiring as the five-argument overload. OK runs the
	 * caller's listener as is, and cancel dismisses.
	 */
	public static void showCustomTipDialog(final AlertDialog alertDialog,
			Context mContext, String dialog_title,
			String dialog_content, int requestCode, View.OnClickListener okListener) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip_layout, null);

		Button okBtn = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelBtn);
		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		if (dialog_title!=null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);		
		}else{
			textView_dialog_title.setVisibility(View.GONE);
		}
		

		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);

		textView_dialog_content.setText(dialog_content);

		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);

		okBtn.setOnClickListener(okListener);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 
	 * @param mContext
	 * @param dialog_title
	 * @param dialog_content
	 * @param okListener
	 * @param showCancel 是否显示取消按钮
	 */
	public static void showTipDialog(Context mContext,
			final String dialog_title, final String dialog_content, final OnDialogBtnClick okListener,
			boolean showCancel) {
		// With a listener, the OK button hands it the button and the dialog, and the listener
		// decides whether to dismiss. With no listener, OK just closes the dialog.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip_layout, null);

		final Button okBtn = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelBtn);
		TextView tvSep = (TextView) layout.findViewById(R.id.tv_dialog_sep);
		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);
		textView_dialog_content.setText(dialog_content);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
		
		// The cancel button and its separator are shown or hidden together, so a single-button
		// dialog has no leftover divider.
		if (showCancel) {
			cancelBtn.setVisibility(View.VISIBLE);
			tvSep.setVisibility(View.VISIBLE);
		}else{
			cancelBtn.setVisibility(View.GONE);
			tvSep.setVisibility(View.GONE);
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here when a listener exists; a listener that does
				// not call dismiss leaves the dialog open.
				if (okListener != null) {
					okListener.onDialogBtnClick(okBtn, alertDialog);
				}else{
					alertDialog.dismiss();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * 
	 * @param mContext
	 * @param dialog_title
	 * @param dialog_content
	 * @param okListener
	 * @param cancleListener 
	 */
	public static void showLockDialog1(Context mContext,
			final String dialog_title, final String dialog_content, final String dialog_content1,
			final OnDialogBtnClick okListener, final OnDialogBtnClick cancleListener, String okTitle,String cancleTitle) {
		// Uses the lock-up layout, which adds a second content line. The dialog cannot be closed
		// by back or outside taps, and both buttons run their optional listener and then always
		// dismiss.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_lockup_layout, null);

		final Button okBtn = (Button) layout.findViewById(R.id.btn_sure);
		final Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancle);
		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);
		textView_dialog_content.setText(dialog_content);
		
		TextView tvContent1 = (TextView) layout.findViewById(R.id.tv_tip_content1);
		tvContent1.setText(dialog_content1);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		// Set before show, so the back key and outside touches never close this dialog; only the
		// two buttons do.
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
		cancelBtn.setVisibility(View.VISIBLE);
		
		// A custom title replaces the layout's default only when Util.isStringEmpty reports it as
		// not empty, so null or empty titles keep the defaults.
		if (!Util.isStringEmpty(okTitle)) {
			okBtn.setText(okTitle);
		}
		
		if (!Util.isStringEmpty(cancleTitle)) {
			cancelBtn.setText(cancleTitle);
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onDialogBtnClick(okBtn, alertDialog);
				}	
				// Dismiss runs after the listener in every case, so listeners here need not close
				// the dialog themselves.
				alertDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancleListener != null) {
					cancleListener.onDialogBtnClick(cancelBtn, alertDialog);
				}
				alertDialog.dismiss();		
			}
		});

	}
	
	/**
	 * 
	 * @param mContext
	 * @param dialog_title
	 * @param dialog_content
	 * @param okListener
	 * @param cancleListener 
	 */
	public static void showTipDialog(Context mContext,
			final String dialog_title, final String dialog_content,
			final OnDialogBtnClick okListener, final OnDialogBtnClick cancleListener, String okTitle,String cancleTitle) {
		// Same flow as showLockDialog1 on the plain tip layout: cannot be cancelled, the cancel
		// button and separator are forced visible, and every click runs the optional listener and
		// then dismisses.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip_layout, null);

		final Button okBtn = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		final Button cancelBtn = (Button) layout.findViewById(R.id.cancelBtn);
		TextView tvSep = (TextView) layout.findViewById(R.id.tv_dialog_sep);
		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);
		textView_dialog_content.setText(dialog_content);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
		cancelBtn.setVisibility(View.VISIBLE);
		// The separator is shown along with the cancel button so both buttons keep their divider.
		tvSep.setVisibility(View.VISIBLE);
		
		if (!Util.isStringEmpty(okTitle)) {
			okBtn.setText(okTitle);
		}
		
		if (!Util.isStringEmpty(cancleTitle)) {
			cancelBtn.setText(cancleTitle);
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onDialogBtnClick(okBtn, alertDialog);
				}	
				alertDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancleListener != null) {
					cancleListener.onDialogBtnClick(cancelBtn, alertDialog);
				}
				alertDialog.dismiss();		
			}
		});

	}

	/**
	 * 选择导航方式
	 * @param mContext
	 * @param navTypeSelecter
	 */
	public static void selectNavigation(Context mContext,
			final IOnSelectNavigation navTypeSelecter) {
		// Offers three route types. Car reports 0, walk reports 1 and bus reports 2 to
		// navTypeSelecter.onType, and each click closes the dialog. navTypeSelecter is called
		// without a null check, so it must be non-null.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_select_nav, null);

		Button btnCar = (Button) layout.findViewById(R.id.nav_select_car);
		Button btnWalk = (Button) layout.findViewById(R.id.nav_select_walk);
		Button btnBus = (Button) layout.findViewById(R.id.nav_select_bus);
		
		// Listeners attach to the inflated views before the dialog is shown; they stay valid
		// because the same view tree becomes the content below.
		btnCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navTypeSelecter.onType(0);
				alertDialog.dismiss();
			}
		});
		btnWalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navTypeSelecter.onType(1);
				alertDialog.dismiss();
			}
		});
		btnBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navTypeSelecter.onType(2);
				alertDialog.dismiss();
			}
		});

		// Shown before the content is set, for the same reason as in the other dialogs here.
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
	}

	/**
	 * 选择路径规划方式
	 * @param mContext
	 * @param routePlanMode
	 */
	public static void selectNavMode(Context mContext, final IOnSelectNavigatiionMode routePlanMode) {
		// Offers five route-planning modes reported to routePlanMode.onModeType: avoid traffic
		// jams 0, shortest distance 1, shortest time 2, fewest tolls 3, recommended 4. Each click
		// closes the dialog, and routePlanMode must be non-null.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_select_nav_mode, null);

		Button btnAvoidTrafficjam = (Button) layout.findViewById(R.id.nav_select_avoid_tafficjam);
		Button btnMinDist = (Button) layout.findViewById(R.id.nav_select_min_dist);
		Button btnMinTime = (Button) layout.findViewById(R.id.nav_select_min_time);
		Button btnMinToll = (Button) layout.findViewById(R.id.nav_select_min_toll);
		Button btnRecommend = (Button) layout.findViewById(R.id.nav_select_recommend);
		
		btnAvoidTrafficjam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(0);
				alertDialog.dismiss();
			}
		});
		btnMinDist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(1);
				alertDialog.dismiss();
			}
		});
		btnMinTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(2);
				alertDialog.dismiss();
			}
		});
		btnMinToll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(3);
				alertDialog.dismiss();
			}
		});
		btnRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(4);
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
	}
	
	/**
	 * 显示输入框
	 * @param mContext
	 * @param okListener
	 */
	public static void showEditDialog(Context mContext, final OnDialogBtnClick okListener){
		// Shows a cancellable input dialog. On OK the listener receives the EditText rather than
		// the button, so it can read the typed text, and it is responsible for dismissing.
		LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_edit, null);	
		WindowManager  wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		int width =wm.getDefaultDisplay().getWidth();
		// The local named height is really the dialog width: screen width minus
		// Util.dip2px(mContext, 32). For example, with a 1080-pixel screen and dip2px returning
		// 96, it is 984.
		int height = width-Util.dip2px(mContext, 32);
		
		Button okBtn = (Button)layout.findViewById(R.id.btn_tip_dialog_ok);
		final EditText etInput = (EditText) layout.findViewById(R.id.et_dialog_input);
	
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		// Casts mContext to Activity, so this method needs an Activity context or a
		// ClassCastException is thrown.
		alertDialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_edit, null));
		alertDialog.setCancelable(true);
		alertDialog.show();
		// The inflated layout installed here is the one whose OK button and input field hold the
		// listener and the text read below.
		alertDialog.getWindow().setContentView(layout);
		
		Window dialogWindow = alertDialog.getWindow();  
        WindowManager.LayoutParams lp = dialogWindow .getAttributes();
          
        // Window size is applied after the dialog is showing. Following the example above, width
        // is 984 and height is 984*2/3 = 656 under integer division.
        lp.width = height; 
        lp.height = height*2/3; 
          
        dialogWindow.setAttributes(lp);

        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onDialogBtnClick(etInput, alertDialog);
				}else{
					alertDialog.dismiss();
				}
			}
		});

	}
	
	/**
	 * 显示发票信息
	 * @param mContext
	 * @param company 开发票企业名称
	 * @param address  开发票地址
	 * @param money    开发票金额
	 * @param list  
	 * @param okListener
	 */
	public static void showInvoiceDialog(Context mContext, final String company,
			final String address, final String money, final ArrayList<OperatorBean> list, final OnDialogBtnClick okListener) {
		// Shows invoice details (company, address, amount) with a list of operators rendered by
		// OperatorAdapter.
		LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_invoice_layout, null);
		
		DashedLineView sep1 = (DashedLineView) layout.findViewById(R.id.dlv_sep1);
		DashedLineView sep2 = (DashedLineView) layout.findViewById(R.id.dlv_sep2);
		// The two dashed separators get different colours: the first a darker blue-grey, the
		// second a light grey.
		sep1.setColor(Color.rgb(118, 148, 156));
		sep2.setColor(Color.rgb(223, 225, 225));

		TextView tvCompany = (TextView) layout.findViewById(R.id.tv_tip_company);
		TextView tvAddress = (TextView) layout.findViewById(R.id.tv_tip_address);
		TextView tvMoney = (TextView) layout.findViewById(R.id.tv_tip_money);
		ListView lvCompanies = (ListView) layout.findViewById(R.id.lv_invoice);

		tvCompany.setText(company);
		tvAddress.setText(address);
		tvMoney.setText(money);
		lvCompanies.setAdapter(new OperatorAdapter(mContext, list));
		
		Button okBtn = (Button) layout.findViewById(R.id.btn_sure);
		Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancle);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
		
		// OK never closes this dialog itself: with a listener, the listener must dismiss; with no
		// listener, OK does nothing and only cancel, back or an outside tap closes it.
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onDialogBtnClick(v, alertDialog);
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 首页广告
	 * @param mContext
	 */
	public static void showHomeAdDialog(Context mContext, DisplayImageOptions options, String url) {
		// Shows the home-page ad image. The dialog cannot be cancelled, so it closes only through
		// the delete icon or a click on an ad that has a link.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_ad_layout, null);
		
		ImageView ivAd = (ImageView) layout.findViewById(R.id.iv_home_ad);
		ImageView ivDel = (ImageView) layout.findViewById(R.id.iv_del);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
		
		// The image is requested after the dialog is showing; ImageLoader fills ivAd when the load
		// completes, using the caller's display options.
		ImageLoader.getInstance().displayImage(url, ivAd, options);
		ivAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click target comes from the first home-page ad in MyGlobal, not from the url
				// argument. get(0) requires that list to be non-empty.
				AdBean ad = MyGlobal.getAds().getHomePage().get(0);
				// When the ad has no link, the click is ignored and the dialog stays open;
				// otherwise the dialog closes and UIAction opens with the ad's link and title.
				if (!Util.isStringEmpty(ad.getUrl())) {
					alertDialog.dismiss();
					mContext.startActivity(new Intent(mContext, UIAction.class)
							.putExtra("contentUrl", ad.getUrl()).putExtra("title", ad.getTitle()));
				}
			}
		});
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 显示HTML内容的提示框
	 * @param mContext
	 * @param dialog_title
	 * @param dialog_content
	 * @param okListener
	 */
	public static void showTipDialog1(Context mContext,
			final String dialog_title, final String dialog_content,
			final OnDialogBtnClick okListener) {
		// Shows a single-button tip whose content is parsed as HTML, so markup in dialog_content
		// is rendered rather than shown as text.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip1_layout, null);

		final Button okBtn = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		TextView textView_dialog_title = (TextView) layout .findViewById(R.id.textView_dialog_title);

		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);
		// Html.fromHtml converts tags such as bold or line breaks into styled text before it is
		// set on the view.
		textView_dialog_content.setText(Html.fromHtml(dialog_content));

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		// Width is the screen width minus Util.getScreenWidth's margin term Util.dip2px(mContext,
		// 50), and height wraps the content. For example, a 1080 width with dip2px returning 150
		// gives 930.
		lp.width = Util.getScreenWidth(mContext)- Util.dip2px(mContext, 50);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		alertDialog.getWindow().setAttributes(lp);
		// Size attributes are applied after show and before the custom content is installed.
		alertDialog.getWindow().setContentView(layout);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener, the listener decides whether to dismiss; with none, OK just
				// closes the dialog.
				if (okListener != null) {
					okListener.onDialogBtnClick(okBtn, alertDialog);
				}	
				else{
				alertDialog.dismiss();		
				}
			}
		});
		

	}
	
	/**
	 * 充电协议提示弹框
	 * @param mContext
	 * @param dialog_title
	 * @param dialog_content
	 * @param okListener
	 */
	public static void showTipDialog2(final Context mContext,
			final String dialog_title, final String dialog_content,
			final OnDialogBtnClick okListener) {
		// Shows the charge-agreement tip: a local HTML asset in a WebView plus a checkbox.
		// Pressing OK with a listener saves a boolean derived from the checkbox, then calls the
		// listener.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_tip2_layout, null);

		final Button okBtn = (Button) layout.findViewById(R.id.btn_tip_dialog_ok);
		final CheckBox chkBtn=(CheckBox) layout.findViewById(R.id.charge_procol_check);
		TextView textView_dialog_title = (TextView) layout .findViewById(R.id.textView_dialog_title);

		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}
        
		WebView tv=(WebView) layout.findViewById(R.id.wb_dialog_content);
		// The agreement text is loaded from the app's bundled assets folder rather than from the
		// network.
		tv.loadUrl("file:///android_asset/recharge_ptotol.html");  
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		// Same sizing as showTipDialog1: screen width less the dip2px(50) margin, with height
		// wrapping the content.
		lp.width = Util.getScreenWidth(mContext)- Util.dip2px(mContext, 50);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		alertDialog.getWindow().setAttributes(lp);
		alertDialog.getWindow().setContentView(layout);
		// Cancellable, so back or an outside tap closes the dialog and triggers the cancel
		// listener registered below.
		alertDialog.setCancelable(true);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					// The preference key is the app's version name, so the stored value applies
					// per installed version. A checked box stores false and an unchecked box
					// stores true.
					if(chkBtn.isChecked()){									
						PreferencesUtil.saveBoolean(mContext, com.melvetix.utils.Util.getVersionName(mContext), false);
						}else{
					    PreferencesUtil.saveBoolean(mContext, com.melvetix.utils.Util.getVersionName(mContext), true);	
						}	
					// The listener is called after the preference is saved and is responsible for
					// dismissing. With no listener, nothing is saved and OK just closes the
					// dialog.
					okListener.onDialogBtnClick(okBtn, alertDialog);
				}	
				else{
					alertDialog.dismiss();		
				}
			}
		});
		//监听取消事件
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Runs only on cancel (back key or outside tap), not when a button calls dismiss. It
			// casts mContext to UIPay to close the recharge menu, so this dialog needs a UIPay
			// context.
			@Override
			public void onCancel(DialogInterface arg0) {
				if ((UIPay) mContext != null) {
					((UIPay) mContext).dismissRechargeMenu();
				}
			}
		});

	}
	

}
