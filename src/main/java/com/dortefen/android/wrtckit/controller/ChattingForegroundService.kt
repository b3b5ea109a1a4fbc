/*
 * Keeps the app in the foreground during an audio or video call. onCreate creates a
 * minimal-importance channel on API 26 and later, builds a notification that opens
 * WRTCRoomActivity when tapped, and promotes the service to the foreground. Each onStartCommand
 * registers the service as the call controller's lifecycle listener, so onFinished can stop the
 * service when the call ends.
 */
package com.dortefen.android.wrtckit.controller

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import appcontext.AppContextHolder
import com.dortefen.android.wrtckit.R
import com.dortefen.android.wrtckit.WRTCRoomActivity

/**
 * 通话时前面服务
 *
 * @property notification Notification 通知
 */
class ChattingForegroundService : Service(), WRTCCallController.LifecycleListener {

    lateinit var notification: Notification

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("wrtc_chatting", "微聊音视频通话", NotificationManager.IMPORTANCE_MIN)
            AppContextHolder.context?.let {
                (it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(channel)
            }
        }
        // Request code 0 with the same intent matches an existing PendingIntent, so it is reused
        // rather than duplicated. FLAG_IMMUTABLE stops the holder from changing the intent when it
        // fires.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, Intent(this, WRTCRoomActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // The channel id must match the one created above for the notification to appear on API 26
        // and later.
        notification = NotificationCompat.Builder(this, "wrtc_chatting")
            .setContentTitle("正在通话中")
            .setContentText("点击返回微聊音视频通话")
            .setSmallIcon(R.drawable.wrtc_ic_to_phone_normal)
            .setContentIntent(pendingIntent)
            .build()
        // The notification id is the current millis modulo 10000 plus one, so it is in 1..10000. For
        // example, 1700000012345 % 10000 + 1 = 2346.
        startForeground((System.currentTimeMillis() % 10000).toInt() + 1, notification)
    }

    /**
     * 音视频通话结束回调
     *
     */
    override fun onFinished() {
        stopService(Intent(baseContext, ChattingForegroundService::class.java))
    }

    override fun onStarted() { // do nothing
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The listener is set on every start command rather than in onCreate, so each start
        // re-registers this same instance.
        WRTCCallController.getInstance().setLifecycleListener(this)
        // 服务被系统杀死后不自动重启
        return START_NOT_STICKY
    }

}
