/*
 * Keeps an app-wide on/off switch for a sound alert on incoming chat messages, and plays that
 * sound when the switch is on. The object is itself the observable value. init loads the saved
 * flag (default true) and posts it, loads the bundled ring sound and registers as a receive
 * listener on every chat client. The overridden setValue persists each new value, so enable and
 * disable both notify observers and save the choice. msgReceived handles each batch of messages
 * and rings only when the app is in the foreground and shouldPlayRingtone passes, while a separate
 * pair of methods records, by calendar day, whether the tip to turn on system notifications was
 * shown.
 */
package com.rentafen.android.decorate.ui.home

import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import app.util.NotificationSettingsUtil
import app.util.SpCache

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.wchat.activity.WChatActivity
import com.common.gmacs.core.MessageManager
import com.common.gmacs.core.WChatClient
import com.common.gmacs.parse.contact.UserInfo
import com.common.gmacs.parse.message.Message
import com.dortefen.house.unify.App
import com.dortefen.wblog.WLog

import java.util.Calendar

private const val VOICE_NOTIFICATION_KEY = "voice_notification_enabled"

/**
 * One minute in milliseconds; shouldPlayRingtone needs a gap strictly greater than this since the
 * last ring.
 */
private const val MIN_INTERVAL = 1 * 60 * 1000

private const val SHOW_ENABLE_NOTIFICATION_TIPS_TIME = "show_enable_notification_tips_time_mills"

private const val TAG = "VoiceNotification"

object VoiceNotification : MutableLiveData<Boolean>(), MessageManager.ReceiveMsgListener {

    /**
     * -1 means it has never rung, so the first interval check spans the whole current epoch time
     * and passes.
     */
    private var mLastRingTime = -1L

    private var mRingtone: Ringtone? = null

    private fun initRingtone() {
        val uri = Uri.parse("android.resource://${App.context.packageName}/${R.raw.ring}")
        mRingtone = RingtoneManager.getRingtone(App.context, uri).apply {
            // Tags the sound as speech used as a notification ringtone, so the system applies that
            // usage's volume and routing.
            audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
        }
    }

    private fun playRingtone() {
        mRingtone?.play()
        // The time is taken when playback starts, so the one-minute gap counts from the start of
        // the last ring.
        mLastRingTime = System.currentTimeMillis()
    }

    private fun regMsgListener() {
        WChatClient.getClients().forEach { it.messageManager.regReceiveMsgListener(this) }
    }

    private fun shouldPlayRingtone(): Boolean {
        val now = System.currentTimeMillis()
        // A null ringtone counts as not playing.
        val isNotPlaying = !(mRingtone?.isPlaying ?: false)
        val hasEnabled = hasEnabled()
        // Example: a last ring at 10:00:00.000 and a message at 10:01:00.000 give exactly 60000,
        // which is not greater, so it stays silent; one millisecond later it rings.
        val isArriveMinInterval = now - mLastRingTime > MIN_INTERVAL
        WLog.e(TAG, "shouldPlayRingtone: $isNotPlaying, $hasEnabled, $isArriveMinInterval")
        return isNotPlaying && hasEnabled && isArriveMinInterval
    }

    fun checkShouldShowNotificationTips(): Boolean {
        return !NotificationSettingsUtil.isNotificationEnabled(App.context)
                && !hasShownEnableNotificationTipsToday()
    }

    fun disable() {
        postValue(false)
    }

    fun enable() {
        postValue(true)
    }

    fun hasEnabled(): Boolean {
        // Until the value posted by init arrives, value is null and the switch reads as off.
        return value ?: false
    }

    fun hasShownEnableNotificationTipsToday(): Boolean {
        val nowCalendar = Calendar.getInstance()
        val nowYear = nowCalendar[Calendar.YEAR]
        val nowDay = nowCalendar[Calendar.DAY_OF_YEAR]

        val oldCalendar = Calendar.getInstance()
        // With nothing stored, 0 is the epoch start, whose year differs from the current one, so
        // the method returns false.
        oldCalendar.timeInMillis = SpCache.getInstance(App.context)
                .getLong(SHOW_ENABLE_NOTIFICATION_TIPS_TIME, 0)
        val oldYear = oldCalendar[Calendar.YEAR]
        val oldDay = oldCalendar[Calendar.DAY_OF_YEAR]

        // Compares calendar days in the device's time zone: a tip shown at 23:59 and a check at
        // 00:01 count as different days.
        return nowYear == oldYear && nowDay == oldDay
    }

    /**
     * Before this runs, mRingtone is null, so playRingtone makes no sound and no messages reach
     * msgReceived.
     */
    fun init() {
        postValue(SpCache.getInstance(App.context)
                .getBoolean(VOICE_NOTIFICATION_KEY, true))
        initRingtone()
        regMsgListener()
    }

    fun markHasShownNotificationTipsToday() {
        SpCache.getInstance(App.context).putLong(
                SHOW_ENABLE_NOTIFICATION_TIPS_TIME,
                System.currentTimeMillis()
        )
    }

    override fun msgReceived(list: List<Message>) {
        // Nothing rings while the app is in the background.
        if (App.isBackground) {
            return
        }
        // Only an open WChatActivity supplies the current chat partner; any other activity gives
        // null userInfo, so every message with readStatus 0 qualifies.
        val wChatActivity = App.currentActivity as? WChatActivity
        val userInfo = wChatActivity?.otherInfo
        WLog.d(
                TAG,
                "收到微聊消息，当前聊天用户 source:${userInfo?.source} id:${userInfo?.id}"
        )
        // Whether the message comes from the user of the chat that is currently open
        val isCurrentChatUser = { messageUserInfo: Message.MessageUserInfo, info: UserInfo? ->
            info != null && messageUserInfo.mUserSource == info.source && messageUserInfo.mUserId == info.id
        }
        // find stops at the first message with readStatus 0 that is not from the open chat's
        // partner; one match rings at most once per batch.
        val unReadMsg = list.find {
            it.readStatus == 0
                    && !isCurrentChatUser(it.mSenderInfo, userInfo)
        }
        if (unReadMsg != null) {
            if (shouldPlayRingtone()) {
                playRingtone()
                WLog.d(TAG, "收到微聊消息，语言播报")
            } else {
                WLog.d(TAG, "收到微聊消息，不进行语言播报")
            }
        }
    }

    /**
     * postValue hands off to this method on the main thread, so enable, disable and the value
     * loaded in init are all written back to SpCache.
     */
    override fun setValue(value: Boolean) {
        super.setValue(value)
        SpCache.getInstance(App.context).putBoolean(
                VOICE_NOTIFICATION_KEY,
                value
        )
    }
}
