/*
 * Application base class for subclasses that supply the application id and the debug flag.
 * attachBaseContext installs MultiDex. onCreate runs the UI-side setup only in the main process.
 * That setup initialises storage, host config, crash reporting, logging, analytics with the
 * current user, quick-reply data, and refresh-layout defaults. It also routes Rx errors to the
 * crash reporter and the log.
 */
package com.rentafen.android.decorate.common

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import app.util.DeviceInfo
import app.util.DateUtil
import com.rentafen.android.decorate.common.http.Host
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.manager.WMDAManager
import com.rentafen.android.decorate.common.source.QuickReplyDataSource
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.dortefen.house.unify.utils.ProcessUtil
import com.dortefen.wblog.WLog
import com.dortefen.wblog.WLogConfig
import rx.RxHooks
import startup.AppInitializer

private const val TAG = "BaseApp"

abstract class BaseApp:Application(){

    abstract val applicationId:String
    abstract val isDebug:Boolean

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()

        // onCreate runs in every process the app starts, so the UI-only initialisation is gated to
        // the main process.
        if (ProcessUtil.isMainProcess(this)) {
            onUiApplicationCreate()
        }
    }

    /**
     * 应用进程UI端初始化，仅在主进程调用。
     */
    open fun onUiApplicationCreate() {
        MMKV.initialize(this)
        Host.init()
        CrashReport.setAppChannel(this, DeviceInfo.channel)
        AppInitializer.init(this)
        initWLog()
        WMDAManager.init(AccountManager.userInfo)
        // 提前触发快捷回复数据源的初始化
        QuickReplyDataSource
        initSmartRefreshLayout()
        // Errors that reach the Rx hook are reported to Bugly as caught exceptions and logged,
        // rather than crashing the app.
        RxHooks.setErrorHandler {
            CrashReport.postCatchedException(it)
            WLog.e(TAG, "RxJavaPlugins.onError: ${it.message ?: "throwable is null"}")

        }
    }

    private fun initSmartRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate).setTimeFormat(
                DateUtil.dateTimeFormat).setPrimaryColorId(R.color.colorPrimary)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
        }
    }

    private fun initWLog() {
        com.dortefen.wblog.WLog.init(
            this,
            WLogConfig.Builder()
                .setDebugLogEnable(isDebug)
                .build()
        )
        // Console output follows the same debug flag as debug logging.
        com.dortefen.wblog.WLog.setConsoleLogEnable(isDebug)
        // Skipped when the id is null or empty, so no blank user is saved to the log.
        AccountManager.bizUserId?.takeIf { it.isNotEmpty() }?.run {
            WLog.saveUserInfo(this)
        }
    }

}
