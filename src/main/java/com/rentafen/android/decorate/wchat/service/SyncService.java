/*
 * Runs one background sync shortly after the service is created, then stops itself. onCreate
 * schedules a single SyncTask on a daemon timer; the task hands SyncEngine.start to a shared
 * executor, polls InfoHelper's finished flag until it is set or the wait budget runs out, and then
 * calls stopSelf. onDestroy cancels both the timer and the task.
 */
package com.rentafen.android.decorate.wchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.gmacs.utils.NetworkUtil;
import com.android.gmacs.utils.ThreadUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.rentafen.android.decorate.wchat.helper.InfoHelper;
import com.rentafen.android.decorate.wchat.helper.SyncEngine;

import java.util.Timer;
import java.util.TimerTask;

public class SyncService extends Service {
    private Timer timer;
    private TimerTask syncTask;
    // 服务最长存活时间
    private int remainingWaitMs = 20*1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (syncTask == null){
            syncTask = new SyncTask();
        }
        if (timer == null){
            // A daemon timer, so its thread does not keep the process alive; the task runs once
            // after 10 s, not repeatedly.
            timer = new Timer("SyncTimer",true);
            // 10s后启动同步
            timer.schedule(syncTask,10 * 1000);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (syncTask != null){
            syncTask.cancel();
            syncTask = null;
        }
        super.onDestroy();
    }

    private class SyncTask extends TimerTask{
        @Override
        public void run() {
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Without a network only a toast is shown, yet the wait loop below still runs
                    // until the flag is set or the budget ends.
                    if(NetworkUtil.isNetworkAvailable()) {
                        new SyncEngine().start(getApplicationContext());
                    }
                    else {
                        ToastUtils2.showToast("网络不可用,无法同步数据");
                    }
                }
            });

            // 等待,直到同步完成
            while (!InfoHelper.getInstance().isSyncFinished() && remainingWaitMs >= 0){
                try {
                    Thread.sleep(500);
                    remainingWaitMs -= 500;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 结束然后停止服务
            SyncService.this.stopSelf();
        }
    }
}
