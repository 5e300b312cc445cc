/*
 * Abstract base for pay screens that holds a shared handler, a loading dialog, a fixed mode string
 * and plugin status codes, and requires subclasses to implement doStartUnionPayPlugin.
 */
package com.jalrodex.ykc_ah.ui.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.jalrodex.ykc_ah.ui.UIParent;

public abstract class BaseActivity extends UIParent {
    public static final String LOG_TAG = "PayDemo";
	public Handler unionHandler = null;
	public ProgressDialog mLoadingDialog = null;
	
	public final String mMode = "01";

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
  
    public abstract void doStartUnionPayPlugin(Activity activity,
			String tn, String mode_01);
}
