/*
 * Application class that starts the app's SDKs in stages: attachBaseContext sets up privacy hooks
 * and storage, onCreate sets up crash reporting, push receivers and a guard callback, and the
 * onUiApplicationCreate override brings up push, login, IM chat, captcha and lifecycle logging. It
 * is also its own activity lifecycle listener, logging activity transitions, securing the account
 * screen and asking for notification permission on the login screens. Through EventBus it shows
 * client key errors as toasts.
 */
package com.rentafen.android.decorate

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager

import androidx.core.app.NotificationManagerCompat

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.android.gmacs.wvr.UIKitLifeCycleHelper
import com.rentafen.android.bsec.BrokerSecurity
import com.rentafen.android.decorate.common.BaseApp
import com.rentafen.android.decorate.common.http.Host
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.privacy.PrivacyApi
import com.rentafen.android.decorate.dev.DevSettingsTrigger
import com.rentafen.android.decorate.ui.home.VoiceNotification
import com.rentafen.android.decorate.ui.privacy.PrivacyInstrumentation
import com.common.gmacs.core.ClientManager
import com.igexin.sdk.PushReceiver
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.dortefen.house.unify.App
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity
import com.dortefen.wblog.WLog
import com.dortefen.wbpush.activity.WPushGActivity
import com.dortefen.wchat.WChatManager
import com.dortefen.wsplatformsdk.WSPCaptchaClient
import com.xiaomi.push.service.receivers.NetworkStatusReceiver

import app.background.BackgroundNotifier
import app.chat.event.ClientKeyEvent
import app.media.ToastUtil
import app.push.PushManager
import app.util.DeviceInfo
import app.util.SpCache
import app.wchat.SdkInitializer
import report.ServerConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val TAG = "RealApp"

/**
 * It is registered as its own lifecycle listener in onUiApplicationCreate, so the activity
 * callbacks below only see events that happen after that call.
 */
class RealApp : BaseApp(), Application.ActivityLifecycleCallbacks {
    override val applicationId = "com.rentafen.android.decorate"
    override val isDebug = false
    /**
     * Built during construction, before attachBaseContext, so anything the Passport constructor
     * does with this runs before a base context exists.
     */
    private val mPassport = Passport(this)

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs before onCreate, and PrivacyInstrumentation is installed first so it is in
        // place before App, MMKV and PrivacyApi start.
        PrivacyInstrumentation.install(this)
        App.onAttachBaseContext(App.DefaultProperties(this))
        // 初始化 MMKV
        MMKV.initialize(this)
        PrivacyApi.init(this)
    }

    override fun onCreate() {
        // Crash reporting starts before super.onCreate so that failures in BaseApp's own startup
        // are reported; the false argument turns off Bugly debug mode.
        CrashReport.initCrashReport(
            this,
            "YOUR_BUGLY_APP_ID",
            false
        )
        DeviceInfo.init(this, "a-ajlz")
        // This is read after DeviceInfo.init, so the ABI attached to crash reports is the
        // initialised value.
        CrashReport.putUserData(this, "primaryCpuAbi", DeviceInfo.primaryCpuAbi)
        CrashReport.setIsDevelopmentDevice(this, false)
        super.onCreate()
        // Receivers registered in code still get CONNECTIVITY_CHANGE on Android 7 and later,
        // unlike receivers declared in the manifest.
        registerPushReceivers()
        // This is applied on every process start. The component state is kept by PackageManager
        // across restarts.
        setPushAssociationLaunchEnabled(false)
        // The handler logs the full stack trace, reports the throwable to Bugly, pauses for one
        // second and returns true; runCatching absorbs an interruption of the sleep.
        BrokerSecurity.applyGuard(-1) { e ->
            WLog.e(TAG, e.stackTraceToString())
            CrashReport.postCatchedException(e)
            runCatching { Thread.sleep(1000L) }
            true
        }
    }

    private fun initGmacs() {
        // Host.id indexes a three-entry table, so any value outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        ClientManager.getInstance().setServerEnvi(intArrayOf(2, 4, 0)[Host.id])
        SdkInitializer.initSdks(this)
        // Registered before the IM login so that ClientKeyEvents posted from then on reach
        // onError; non-sticky events posted earlier would be lost.
        EventBus.getDefault().register(this)
        loginGmacs(AccountManager.bizUserId)
        // 回调时退出登录
        ServerConfig.setCallback { errorMsg: String? -> Passport.getInstance().logout(this) }
    }

    /**
     * MAIN delivery makes sure the toast is shown on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onError(event: ClientKeyEvent) {
        ToastUtil.showToastText(event.key)
    }

    /**
     * 登录IM
     *
     * @param bizUserId AccountManager.bizUserId, 为空时直接返回
     */
    private fun loginGmacs(bizUserId: String?) {
        // TextUtils.isEmpty treats null and "" alike, so a logged-out user skips the IM login.
        if (TextUtils.isEmpty(bizUserId)) {
            return
        }
        // A missing token is passed as "" instead of null.
        val imToken = SpCache.getInstance(this).getString("im_token", "")
        WChatManager.getInstance().loginGmacs2(bizUserId, imToken, null)
    }

    private fun registerPushReceivers() {
        val getuiReceiver = PushReceiver()
        val getuiIntentFilter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
            addAction("android.intent.action.USER_PRESENT")
        }
        // Neither receiver is unregistered, so both stay registered for the whole life of the
        // process.
        registerReceiver(getuiReceiver, getuiIntentFilter)
        val xiaomiReceiver = NetworkStatusReceiver()
        val xiaomiIntentFilter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
            addCategory("android.intent.category.DEFAULT")
        }
        registerReceiver(xiaomiReceiver, xiaomiIntentFilter)
    }

    /**
     * Builds one JSON object per channel and writes them all in a single log line; with no
     * channels the array is empty.
     */
    private fun sendNotificationChannelLog() {
        val manager = NotificationManagerCompat.from(this)
        val array = JSONArray()
        // NotificationManagerCompat returns an empty list below Android 8.0, where channels do not
        // exist.
        val channels = manager.notificationChannelsCompat
        for (channel in channels) {
            val payload = JSONObject().apply {
                put("id", channel.id)
                // Null name or sound becomes "", so every entry has the same keys.
                put("name", channel.name?.toString().orEmpty())
                put("sound", channel.sound?.toString().orEmpty())
                put("importance", channel.importance)
                put("vibration", channel.shouldVibrate())
            }
            array.add(payload)
        }
        WLog.i(TAG, "Notification channels:" + array.toJSONString())
    }

    private fun setPushAssociationLaunchEnabled(enabled: Boolean) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        packageManager.setComponentEnabledSetting(
            ComponentName(applicationContext, WPushGActivity::class.java),
            state,
            PackageManager.DONT_KILL_APP
        )
    }

    /**
     * The steps run in order: push and login SDKs start before initGmacs, which logs in to IM with
     * the stored account.
     */
    override fun onUiApplicationCreate() {
        super.onUiApplicationCreate()
        UIKitLifeCycleHelper.getInstance().start()
        PushManager.getInstance(this).initPush2()
        mPassport.initLoginSdk()
        initGmacs()
        VoiceNotification.init()
        WSPCaptchaClient.initClient(this)
        DevSettingsTrigger.init()
        registerActivityLifecycleCallbacks(this)
        sendNotificationChannelLog()
        BackgroundNotifier.getInstance(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        WLog.i(TAG, "onActivityCreated: " + activity.javaClass.simpleName)
        // FLAG_SECURE blocks screenshots and hides this screen's content in the recent-apps view.
        if (activity is UserAccountFragmentActivity) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // Either login screen triggers the permission request, once each time such an activity is
        // created.
        if (activity is UserAccountFragmentActivity ||
            activity is PhoneDynamicLoginActivity
        ) {
            PushManager.requestNotificationPermission()
        }
    }

    /**
     * The remaining callbacks only log the activity's simple class name.
     */
    override fun onActivityStarted(activity: Activity) {
        WLog.i(TAG, "onActivityStarted: " + activity.javaClass.simpleName)
    }

    override fun onActivityResumed(activity: Activity) {
        WLog.i(TAG, "onActivityResumed: " + activity.javaClass.simpleName)
    }

    override fun onActivityPaused(activity: Activity) {
        WLog.i(TAG, "onActivityPaused: " + activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity) {
        WLog.i(TAG, "onActivityStopped: " + activity.javaClass.simpleName)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        WLog.i(TAG, "onActivitySaveInstanceState: " + activity.javaClass.simpleName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        WLog.i(TAG, "onActivityDestroyed: " + activity.javaClass.simpleName)
    }
}
