/*
 * Acts as the startup screen. It passes each incoming intent to Push and closes itself when
 * relaunched from the launcher into an existing task. If BrokerVault reports an invalid signature,
 * it stops at a dialog. Otherwise it connects Push and, after one second, opens login or
 * HomeActivity and finishes.
 */
package com.rentafen.android.decorate.ui

import io.reactivex.rxjava3.core.Observable
import android.content.Intent
import android.os.Bundle
import com.rentafen.android.decorate.Passport
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.ui.home.HomeActivity
import com.rentafen.android.newbroker.vault.BrokerVault
import com.rentafen.broker.widget.BrokerDialog
import com.dortefen.wbpush.Push
import app.util.StatusBarUtil
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class SplashActivity : BaseActivity() {
    private var splashTimer: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the relaunch check, so even a launch that ends in finish() still reaches
        // Push.
        onIntentArrived(intent)
        // Elvis binds tighter than ==, so a null action becomes an empty string and fails the
        // match.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action?:"" == Intent.ACTION_MAIN
        ) {
            // 已有任务栈时从桌面图标再次启动，直接结束
            finish()
            return
        }

        StatusBarUtil.setStatusBarDarkMode(this)
        setContentView(R.layout.activity_splash)
        // With an invalid signature neither Push nor the timer starts; confirming the dialog
        // finishes the activity.
        if (!BrokerVault.getSignValid()) {
            BrokerDialog.newInstance()
                .setMessage("您使用的是非官方app，为了保证安全，请从官方渠道下载安装")
                .setPrimaryText("确定")
                .setListener { _, _ ->
                    finish()
                }.show(fragmentManager, "")
                return
        }
        Push.getInstance().connectService(this)

        // The timer emits once after one second and completes; doOnComplete then runs onSplashDone
        // on the main thread, and errors are only printed.
        splashTimer = Observable.timer(1L, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete{
                onSplashDone()
            }
            .subscribe({},{it.printStackTrace()})
    }

    // 直接进入到首页
    private fun launchHome() {
        startActivity(Intent(this, HomeActivity::class.java))
    }

    private fun onIntentArrived(intent: Intent?) {
        Push.getInstance().onIntentArrived(this, intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        onIntentArrived(intent)
    }

    override fun onDestroy() {
        // Disposing here stops onSplashDone from running when the activity is destroyed before the
        // second passes.
        splashTimer?.dispose()
        super.onDestroy()
    }

    private fun onSplashDone() {
        if (!Passport.getInstance().isLoggedIn())
            Passport.getInstance().showLoginPage(this)
        else {
            launchHome()
        }
        // Runs after either branch, so the splash screen leaves the back stack whether login or
        // home opens.
        finish()
    }
}
