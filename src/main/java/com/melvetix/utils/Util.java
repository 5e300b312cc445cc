/*
 * Static Android helpers: toasts, version lookup, pixel and screen metrics, location and network
 * checks with dialogs that open the matching system settings, password visibility, keyboard
 * hiding, click debouncing, distance and number formatting. Only isFastClick keeps state, a shared
 * last-click time, so all callers share one 500 ms window.
 */
package com.melvetix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

/**
 * 通用工具类
 */
public class Util {

	/** 快速点击间隔(毫秒) */
	private static final long FAST_CLICK_TIME = 500;
	private static long sLastClickTime;

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static void tipToask(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void tipToaskShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns an empty string when the lookup fails or versionName is unset. getVersionCode
	 * returns 0 on failure in the same way.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("deprecation")
	public static int getColor(Context context, int colorResId) {
		return context.getResources().getColor(colorResId);
	}

	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status_bar_height dimension by name and returns 0 when the
		// resource is absent.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** GPS或网络定位是否打开 */
	public static boolean isGPSOpen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Either provider counts as open, so network-only location also passes.
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/** 引导用户打开定位设置 */
	public static void setGPSMethod(Activity activity) {
		showSettingDialog(activity, "定位服务未开启，是否前往设置？", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only for an active network that reports itself connected.
		return info != null && info.isConnected();
	}

	/** 引导用户打开网络设置 */
	public static void setNetWorkMethod(Activity activity) {
		showSettingDialog(activity, "网络不可用，是否前往设置？", Settings.ACTION_WIRELESS_SETTINGS);
	}

	private static void showSettingDialog(final Activity activity, String msg, final String action) {
		// The positive button opens the given settings action, and the negative button only closes
		// the dialog.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(action));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** true:显示密码明文 false:隐藏密码 */
	public static void setPwdShowType(boolean showPlain, EditText editText) {
		if (showPlain) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Moves the cursor back to the end of the text after the transformation changes.
		editText.setSelection(editText.getText().length());
	}

	public static boolean existSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 每次生成新的设备标识 */
	public static String getTokenString() {
		// The 32 hex digits of a random UUID without hyphens. Nothing is stored, so each call
		// returns a different value.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 距上次点击不足FAST_CLICK_TIME时返回true */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		// A rejected click does not update sLastClickTime, so the window counts from the last
		// accepted click. Taps at 0, 300 and 600 ms give false, true and false.
		if (now - sLastClickTime < FAST_CLICK_TIME) {
			return true;
		}
		sLastClickTime = now;
		return false;
	}

	/** 两点间球面距离(米) */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula on radians. The central angle times 6378137 m, the WGS-84 equatorial
		// radius, gives metres, so one degree of latitude is about 111 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	/** 保留两位小数 */
	public static String formatWith2Point(double value) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds half up to
		// 2.68, and 3 becomes 3.00.
		return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static Bitmap bytesToBimap(byte[] b) {
		// Null or empty input returns null without calling the decoder.
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
