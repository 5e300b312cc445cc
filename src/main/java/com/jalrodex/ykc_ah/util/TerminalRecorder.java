/*
 * init collects the device id and the OS and app versions once. doRecorder then adds them, the
 * signed-in user's id and Finals.Lbsx/Lbsy to each action record sent through
 * PAction.makeAppActionRecord. A record sent before init carries null for those values.
 */
package com.jalrodex.ykc_ah.util;

import android.os.Build;
import android.provider.Settings;

import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.melvetix.model.Globals;

/**
 * 终端操作记录: 记录设备信息并上报用户操作
 */
public class TerminalRecorder {

	private static String sDeviceId;
	private static String sOsType = "android";
	private static String sOsVersion;
	private static String sAppVersion;

	/** 采集终端信息 */
	public static void init() {
		try {
			sDeviceId = Settings.Secure.getString(Globals.getAppContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sOsVersion = Build.VERSION.RELEASE;
		sAppVersion = Globals.getVersionName();
	}

	/** 上报操作 */
	public static void doRecorder(PAction action, String actionName) {
		// The user id is null while nobody is signed in.
		String uid = Finals.user != null ? Finals.user.getId() : null;
		action.makeAppActionRecord(actionName, uid, sDeviceId, sOsType, sOsVersion, sAppVersion,
				String.valueOf(Finals.Lbsx), String.valueOf(Finals.Lbsy));
	}
}
