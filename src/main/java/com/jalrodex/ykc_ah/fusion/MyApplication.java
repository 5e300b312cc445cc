/*
 * Application subclass that runs once when the process starts. It applies a saved server URL,
 * installs the crash handler, registers the activity lifecycle tracker, and sets up the speech
 * SDK, the image loader, the vibrator and the cached user and channel values. It also serves as a
 * static hub: it holds the current activity and the network and screen data that getDeviceInfo
 * fills lazily, and it wraps one private SharedPreferences file with typed read and write helpers,
 * storing objects as Base64 text. Per-day counters live in their own preference files. The
 * screen-metric getters measure through currentActivity, so that field must hold a live activity
 * before they run.
 */
package com.jalrodex.ykc_ah.fusion;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dorratec.view.ALiteLoadingDialog;
import com.iflytek.cloud.SpeechUtility;
import com.melvetix.model.BaseModel;
import com.melvetix.model.Globals;
import com.melvetix.utils.PreferencesUtil;
import com.melvetix.utils.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.common.MyNavigate;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.service.file.ImageCache;
import com.melvetix.utils.Base64;
import com.jalrodex.ykc_ah.ui.controler.ActivityTaskManager;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.TerminalRecorder;
import com.melvetix.utils.UtilLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends Application {
	private final static String TAG = MyApplication.class.getSimpleName();
	private final static String SHAREDNAME = "YunKuaiChong_Configuration";

	/**
	 * Set in onCreate; getInstance returns null before that point.
	 */
	private static MyApplication application = null;
	public static Context appContext;
	public static boolean isBackgroud = false;
	public static boolean sIsAppInited = false;// 是否已初始化
	public static String netType = null;	// 网络模式
	public static String imei = null;		// 手机某标识
	public static String model = null;		// 手机型号
	public static String release = null;	// 手机系统版本号
	public static boolean isCmwap = false;	// 移动代理网络
	public static Activity sMainActivity = null;	// 仅第一个启动的主页
	/**
	 * controlClose and the screen-metric getters dereference this field, so it must refer to a
	 * running activity when they are called.
	 */
	public static Activity currentActivity = null;	// 当前活动page
	/**
	 * Zero means "not measured yet"; getDeviceInfo does its work only while s_w or s_h is ≤ 0.
	 */
	private int s_w = 0;					// 屏幕分辨率
	private int s_h = 0;
	private float density = 0;
	private float scaledDensity = 0;
	private int statusBarH = 0;
	/**
	 * -1 and null mark "not loaded" for the lazy getters; saveUserInfo turns them into 0 and ""
	 * before storing them.
	 */
	private int rememberMe = -1;
	private String currUserId = null;

	private MyNavigate mNav;

    private Vibrator mVibrator;

    /**
     * getChanel replaces this default with a value from the manifest meta-data; if that key is
     * missing, Bundle.getString returns null and this field becomes null.
     */
    private String mCurrChanel = "C_HOME";

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// 先应用保存的服务器地址 (ServerConfigActivity 保存), 要在 PAction 和各 Model 复制 BASE_URL 之前
		String serverUrl = readString("server_url", null);
		// A missing or empty saved value leaves BaseModel.BASE_URL unchanged.
		if (!Util.isStringEmpty(serverUrl))
			BaseModel.BASE_URL = serverUrl;
		Globals.setAppContext(this);
		Globals.setVersionName(Util.getVersionName(this));
		sIsAppInited = true;
		
		CrashHandler handler = CrashHandler.getInstance();  
		handler.init(getApplicationContext());  
		// init has already installed this same instance, so the default handler ends up as this
		// CrashHandler either way.
		Thread.setDefaultUncaughtExceptionHandler(handler); 
		registerActivityLifecycleCallbacks(ActivityTaskManager.getInstance());
		
		StringBuilder spBuilder = new StringBuilder();
		spBuilder.append("appid=");
		spBuilder.append("YOUR_IFLYTEK_APP_ID");
		SpeechUtility.createUtility(this, spBuilder.toString());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		
		initImageLoader();
		// These calls load the stored values into their fields; the return values are ignored
		// here.
		getRememberMe();
		getUid();
        getChanel();
		TerminalRecorder.init();

		// One-time step: the first run without the flag clears "s_city" through PreferencesUtil
		// and then sets the flag, so later starts skip it.
		boolean bRet = PreferencesUtil.readBoolean(this, "has_clean_city", false);
		if (!bRet) {
			PreferencesUtil.saveObject(this, "s_city", null);
			PreferencesUtil.saveBoolean(this, "has_clean_city", true);
		}
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "yunkuaichong/image/cache");
		// Images are cached on disk without a size limit and loaded by 3 threads. The memory cache
		// size is 2 * 1024 = 2048 bytes. Downloads time out after 5 s for the connection and 30 s
		// for reads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.memoryCacheSize(2 * 1024)
				.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	public static MyApplication getInstance() {
		return application;
	}
	
	public void init() {
		ImageCache.getInstance();
		Globals.setAppContext(this);
	}
	
	public final void getDeviceInfo(Activity activity) {
		// Measures only once: after a successful run s_w and s_h are > 0 and later calls return at
		// once. For a 1080×1920 display with a 72 px status bar, s_h = 1848 and the loading dialog
		// width is (int)(1080/3.5) = 308.
		if (s_w <= 0 || s_h <= 0) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				density = dm.density;
				scaledDensity = dm.scaledDensity;
				s_w = dm.widthPixels;
				statusBarH = getStatusBarH(activity);
				UtilLog.log(TAG, "DefaultDisplay-->" + dm.toString() + "s_bar: " + statusBarH);
				s_h = dm.heightPixels - statusBarH;
                
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
                // netType first gets the type name and is then replaced by the extra info when
                // both are present; this method only ever sets isCmwap to true.
                if (!(networkinfo == null || networkinfo.isAvailable()==false)) {
                	netType = networkinfo.getTypeName();
                    if (networkinfo.getTypeName() != null && networkinfo.getExtraInfo() != null) {
                    	netType = networkinfo.getExtraInfo();
                        if (networkinfo.getTypeName().toString().toUpperCase().equals("MOBILE")	//移动网络
                        		&& networkinfo.getExtraInfo().equals("cmwap")) {				//WEB代理
                        	isCmwap = true;
                        }
                    }
                }
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can throw SecurityException without phone permission. The catch
                // below then leaves model, release and the dialog width unset, but the screen
                // metrics are already stored.
                imei = telephonyManager.getDeviceId();
                model = android.os.Build.MODEL;
                release = android.os.Build.VERSION.RELEASE;
				UtilLog.log(TAG, "model-->" + model +":" + release+ ":" + Build.PRODUCT);
				ALiteLoadingDialog.setsWidth((int)(s_w/3.5));
			} catch (Exception e) {
				UtilLog.log(TAG, e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * 获取状态栏高度
	 */
	private final static int getStatusBarH(Activity activity) {
    	// Reads the internal dimension id through reflection and converts it to pixels. Any
    	// failure gives 0, so s_h becomes the full display height, and getStatusBarH() keeps
    	// calling getDeviceInfo, which returns at once.
    	int sbar = 0;
    	try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			sbar = activity.getResources().getDimensionPixelSize(x);
			UtilLog.log(TAG, "status bar: " + sbar);
    	} catch(Exception e1) {
			UtilLog.log(TAG, "status barget status bar height fail");
			e1.printStackTrace();
			sbar = 0;
    	}
    	return sbar;
    }

	/**
	 * 回到桌面并结束应用进程
	 */
	public final static void controlClose() {
		// Runs in this order: clear cached images, drop the user, show the home screen, ask the
		// system to end background processes (restartPackage at SDK ≤ 7, killBackgroundProcesses
		// through reflection otherwise, with failures ignored), then kill this process.
		ImageCache.getInstance().clearAllPhoto();
		Finals.user = null;
		
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		currentActivity.startActivity(startMain);

		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		ActivityManager activityMgr = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		if (SDK_INT <= 7)
			activityMgr.restartPackage(currentActivity.getPackageName());
		else {
			try {
            	Method getITelephonyMethod = activityMgr.getClass().getMethod("killBackgroundProcesses", String.class);
                getITelephonyMethod.invoke(activityMgr, currentActivity.getPackageName());
            } catch (Exception e) {
               
            }
		}

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	public final static void closeApplication (Context context) {
		// Only shows an exit confirmation dialog; nothing is closed in this method.
		DialogUtil.exitDialog(context,
				0, "退出应用", "确认退出易充得?",
				null);
	}
	
	public int getS_w() {
		// Each metric getter re-measures through currentActivity while its value is still ≤ 0.
		if (s_w <= 0)
			getDeviceInfo(currentActivity);
		return s_w;
	}

	public int getS_h() {
		if (s_h <= 0)
			getDeviceInfo(currentActivity);
		return s_h;
	}

	public float getDensity() {
		if (density <= 0)
			getDeviceInfo(currentActivity);
		return density;
	}

	public float getScaledDensity() {
		if (scaledDensity <= 0)
			getDeviceInfo(currentActivity);
		return scaledDensity;
	}

	public int getStatusBarH() {
		if (statusBarH <= 0)
			getDeviceInfo(currentActivity);
		return statusBarH;
	}
	
	public void saveString(String name, String value)
	{
		// All the typed helpers share the one private file SHAREDNAME; commit writes at once and
		// returns only after the write has finished.
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putString (name, value);	 
		preferencesEditor.commit();
	}

	public String readString(String name, String value)
	{
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		return preferences.getString(name, value);

	}
	
	public void saveBoolean(String name, Boolean value)
	{
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean(name, value);
		preferencesEditor.commit();
	}
	
	public boolean readBoolean(String name, Boolean value)
	{
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		return preferences.getBoolean(name, value);
	}

	public void saveInt(String name, int value)
	{
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putInt (name, value);	 
		preferencesEditor.commit();
	}

	public int readInt(String name, int value)
	{
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		return preferences.getInt(name, value);
	}
	
	public void saveObject(String name, Object obj){
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME,MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if(editor != null){
			// Null is stored as "", which readObject treats as absent. Other objects are written
			// with Java serialization and Base64; an object that cannot be serialized raises an
			// IOException that is swallowed, and nothing is stored.
			if(null == obj){
				editor.putString(name, "");
				editor.commit();
			}else{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos;
				try {
					oos = new ObjectOutputStream(baos);
					oos.writeObject(obj);
					String strEncode = new String(Base64.encode((baos.toByteArray())));
					editor.putString(name, strEncode);
					editor.commit();
				} catch (IOException e) {}
			}
		}
	}

	public Object readObject(String name, Object obj){
		// Returns null when the key is missing or empty, or when decoding or deserialising fails;
		// these failures are printed, not thrown.
		Object rObj = null;
		SharedPreferences preferences = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		String strEncode = preferences.getString(name, "");
		if(!com.jalrodex.ykc_ah.util.Util.isStringEmpty(strEncode)){
			byte[] base64 = Base64.decode(strEncode.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			try {
				try {
					ObjectInputStream bis = new ObjectInputStream(bais);
					try {
						rObj = bis.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Throwable e) { }
		}
		return rObj;
	}

	public static void increaseRegisterTimes(Context context) {
		// The counters are keyed by DateUtil.getCurrentDay(), so each day starts at 0; a stored 2
		// becomes 3.
		String key = DateUtil.getCurrentDay();
		SharedPreferences sharedPreferences = context.getSharedPreferences("REGISTER_TIMES", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).commit();
	}
	public static int obtainRegisterTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sharedPreferences = context.getSharedPreferences("REGISTER_TIMES", Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}
	public static void clearOldRegisterTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sharedPreferences = context.getSharedPreferences("REGISTER_TIMES", Context.MODE_PRIVATE);
		int currentDayTimes = sharedPreferences.getInt(key, 0);
		// Reads today's count, clears the whole file and writes that count back, so only today's
		// key remains.
		sharedPreferences.edit().clear().commit();
		sharedPreferences.edit().putInt(key, currentDayTimes).commit();
	}
	public static void increaseUpdateSMSTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sharedPreferences = context.getSharedPreferences("UPDATEPWD_TIMES", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).commit();
	}
	public static int obtainUpdateSMSTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sharedPreferences = context.getSharedPreferences("UPDATEPWD_TIMES", Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}
	public static void clearOldUpdateSMSTimes(Context context) {
		String key = DateUtil.getCurrentDay();
		SharedPreferences sharedPreferences = context.getSharedPreferences("UPDATEPWD_TIMES", Context.MODE_PRIVATE);
		int currentDayTimes = sharedPreferences.getInt(key, 0);
		sharedPreferences.edit().clear().commit();
		sharedPreferences.edit().putInt(key, currentDayTimes).commit();
	}
	public void logMessage(Throwable e, Class<?> cls){
		e.printStackTrace();
		if(e != null){
			StackTraceElement[] arr = e.getStackTrace();
			// Joins toString() and the stack frames with newlines, as CrashHandler does, and
			// writes the result to the log instead of sending it.
			StringBuffer err = new StringBuffer(e.toString());
			for (StackTraceElement element : arr) {
				err.append("\n");
				err.append(element.toString());
			}
			UtilLog.log(">>logMessage>>>", err.toString());
		}
	}

	public void saveUserInfo(int _remember, String uid) {
		rememberMe = _remember; currUserId = uid;
		// Turns the sentinel values into 0 and "" before storing them, so the lazy getters never
		// load them again.
		if (rememberMe == -1)
			rememberMe = 0;
		if (currUserId == null)
			currUserId = "";
		saveInt("remember_me", rememberMe);
		saveString("curr_user_id", currUserId);
	}

	public int getRememberMe() {
		if (rememberMe == -1)
			rememberMe = readInt("remember_me", 0);
		return rememberMe;
	}

	public String getUid() {
		if (currUserId == null)
			currUserId = readString("curr_user_id", "");
		return currUserId;
	}

	public void resetUser() {
		saveUserInfo(0, "");
		// Stores "" under "curr_user", so readObject returns null for it afterwards.
		saveObject("curr_user", null);
		MyGlobal.setDeviceId("");
		PermissionsUtil.reset();
	}
	
	public void uninitNavigate() {
	}

    private void getChanel() {
        try {
            ApplicationInfo info = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                // Reads a channel value from the application's manifest meta-data.
                mCurrChanel = info.metaData.getString("BaiduMobAd_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getCurrChanel() {
        return mCurrChanel;
    }
	/**
	 * 开始导航, 定位信息无效时给出提示
	 */
	public void startNavigate(Activity context, double dLongitude,
			double dLatitude, int nMap) {
		// A coordinate ≤ 0 in either the target or the last fix counts as invalid: a short error
		// message is shown and nothing else happens.
		if (dLongitude <= 0.0 || dLatitude <= 0.0 || Finals.Lbsx <= 0.0
				|| Finals.Lbsy <= 0.0) {
			com.jalrodex.ykc_ah.util.Util.tipToask(context, "定位信息错误");
			return;
		}
		// MyNavigate is created only once sMainActivity is set; until then the call quietly does
		// nothing.
		if (mNav == null && sMainActivity != null) {
			mNav = new MyNavigate();
		}
		if (mNav != null) {
			mNav.startNavigate(context, dLongitude, dLatitude, nMap);
		}
	}
	
	public boolean isLoactionAllowed(Context context) {    
		// Returns true when the system setting that allows mock locations is greater than 0.
		int ret = Settings.Secure.getInt(context.getContentResolver(),        
				Settings.Secure.ALLOW_MOCK_LOCATION, 0);    
		if (ret > 0) {        
			return true;    
		}    
		return false; }
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Ends the VM right after the framework's own terminate handling.
		System.exit(0);
	}
}
