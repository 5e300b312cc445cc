package com.melvetix.utils;

import android.util.Log;

/**
 * <br>
 * 功能简述:log日志记录操作类 <br>
 * 功能详细描述:linux命令,使用 adb logcat >>result.txt 命令即可把日志打印到电脑本地 <br>
 * 注意:拆提供该方法对系统中的关键字进行记录,在adb中用adb logcat ActivityManager *:s 命令 <br>
 * 直接过滤掉一般日志只显示ActivityManager 打印出来的关键字;一般用于系统异常日志查看,帮助分析 <br>
 * 
 */
public class UtilLog {

    private static final String TAG = UtilLog.class.getSimpleName();

	/**
	 * 标记:true,打印日志;false:关闭日志
	 */
	private static boolean sIsDebug = true;

	/**
	 * 功能说明:信息类型日志打印<br>
	 * 参数:@param tag <br>
	 * 参数:@param msg <br>
	 * 返回值:@return void <br>
	 */
	public static void log(String tag, String msg) {
		if (sIsDebug) {
			Log.d(tag, msg);
		}
	}


}
