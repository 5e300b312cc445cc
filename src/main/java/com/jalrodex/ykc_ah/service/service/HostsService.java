/*
 * A bound service with no behaviour: onBind returns null, so clients get no binder.
 */
package com.jalrodex.ykc_ah.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HostsService extends Service {

    public HostsService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
