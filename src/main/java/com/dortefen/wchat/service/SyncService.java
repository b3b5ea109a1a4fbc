/*
 * Runs a one-off data sync in the background. onCreate schedules a single task on a daemon timer
 * to fire 10 s later. That task hands the sync to ThreadUtil's executor if the network is ready,
 * and shows a toast if it is not. It then polls every 500 ms until InfoHelper reports the sync
 * finished or the wait budget is spent, and stops the service. onDestroy cancels the timer and the
 * task.
 */
package com.dortefen.wchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.gmacs.utils.NetworkUtil;

import app.media.ThreadUtil;
import app.media.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import app.im.InfoHelper;
import app.im.SyncEngine;

public class SyncService extends Service {
    /**
     * Wait budget in ms, cut by 500 on each poll. The loop runs while it is 0 or more, so 20000
     * allows 41 polls (about 20.5 s).
     */
    public int remainingWaitMs = 20000;
    public Timer timer;
    public TimerTask timerTask;

    public SyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The null checks keep one task and one timer per instance. A TimerTask that has already
        // been scheduled cannot be scheduled again.
        if (timerTask == null) {
            timerTask = new SyncTask();
        }
        if (timer == null) {
            timer = new Timer("SyncTimer", true);
            // Fires once, 10000 ms after onCreate. It does not repeat.
            timer.schedule(timerTask, 10000);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending runs but does not interrupt a task that is already running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    public class SyncTask extends TimerTask {
        @Override
        public void run() {
            // The sync runs on the executor so that this timer thread can go on to poll the finish
            // flag below.
            ThreadUtil.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtil.isNetworkReady()) {
                        SyncEngine syncEngine = new SyncEngine();
                        syncEngine.start(getApplicationContext());
                    } else {
                        ToastUtil.showToastText("网络不可用,无法同步数据");
                    }
                }
            });


            // Wait until the sync finishes or the wait budget runs out, then stop the service
            while (!InfoHelper.getInstance().isSyncFinished() && remainingWaitMs >= 0) {
                try {
                    Thread.sleep(500);
                    remainingWaitMs = remainingWaitMs - 500;
                } catch (InterruptedException e) {
                    // An interrupt skips the decrement, so that poll does not count against the
                    // budget.
                    e.printStackTrace();
                }
            }
            // Runs whether the sync finished or the budget ran out, which ends the service and
            // triggers onDestroy.
            stopSelf();
        }
    }
}
