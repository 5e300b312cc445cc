// Stand-in for the Baidu push SDK's PushManager: there is no push service here, so it only lets the code run.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void stopWork(Context context) {
    }
}
