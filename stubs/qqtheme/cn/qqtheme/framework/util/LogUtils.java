// Stand-in for the AndroidPicker library's LogUtils, written from this app's callers.
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {

    public static void verbose(Object tag, String message) {
        Log.v(tag.getClass().getSimpleName(), message);
    }
}
