/*
 * Service that accepts no binding, since onBind returns null.
 */
package com.android.gmacs.downloader.resumable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TaskGuardianService extends Service {

    public TaskGuardianService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
