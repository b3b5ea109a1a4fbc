/*
 * Builds the settings screen, where most rows open another screen. Notification settings go
 * through a utility, permissions and about-us open in-app activities, and each agreement or policy
 * page opens in a web view. The filing registry link goes to the system browser. All web pages go
 * through startWebViewActivity, and the calls differ only in URL and title. The version row shows
 * the installed version name.
 */
package com.rentafen.android.decorate.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import app.util.NotificationSettingsUtil
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivitySettingsBinding
import com.dortefen.house.unify.App
import com.dortefen.wchat.activity.DecoWebViewActivity

/**
 * 设置页
 */
class SettingsActivity : BaseActivity() {

    private lateinit var mBinding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeStatusBar()
        // The binding is inflated and set as content before any listener is attached, since every
        // listener below reads a view from mBinding.
        mBinding = ActivitySettingsBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        // Title
        mBinding.titleClose.setOnClickListener {
            finish()
        }

        // 消息设置
        mBinding.notificationSettings.setOnClickListener {
            NotificationSettingsUtil.openNotificationSettings(this)
        }
        // 权限设置
        mBinding.permissionSettings.setOnClickListener {
            startActivity(Intent(this, PermissionsActivity::class.java))
        }
        // 服务协议
        mBinding.servicePolicy.setOnClickListener {
            startWebViewActivity("https://www.decorapp.example/richcontent/agreement?id=126", "美宅汇会员服务协议")
        }
        // 隐私政策
        mBinding.privacyPolicy.setOnClickListener {
            startWebViewActivity("https://www.decorapp.example/richcontent/agreement?id=67", "美宅汇隐私政策")
        }
        // 隐私摘要
        mBinding.privacyPolicySummary.setOnClickListener {
            startWebViewActivity("https://www.decorapp.example/richcontent/agreement?id=147", "美宅汇隐私政策摘要")
        }
        // 已收集个人信息清单
        mBinding.collectedUserInfo.setOnClickListener {
            startWebViewActivity("https://www.decorapp.example/richcontent/agreement?id=101", "已收集个人信息清单")
        }
        // 与第三方共享个人信息清单
        mBinding.sharedUserInfo.setOnClickListener {
            startWebViewActivity("https://www.decorapp.example/richcontent/agreement?id=68", "与第三方共享个人信息清单")
        }
        // 导出个人信息
        mBinding.exportUserInfo.setOnClickListener {
            // This page alone gets an empty title.
            startWebViewActivity("https://h5.decorapp.example/broker/policy/zx-message-down", "")
        }
        // 关于我们
        mBinding.aboutUs.setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
        // 注销
        mBinding.deleteAccount.setOnClickListener {
            startWebViewActivity("https://m.decorapp.example/feuser/richcontent/agreement?id=118&is_no_header=1&is_no_title=1", "注销账户")
        }

        // 版本号
        mBinding.version.text = "v${App.versionName}"

        // 备案号
        mBinding.beianhao.setOnClickListener {
            // ACTION_VIEW with an https URI hands the link to a browser the system resolves,
            // outside this app's web view.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/")))
        }
    }

    /**
     * The URL and title travel as the extras EXTRA_URL and EXTRA_TITLE.
     */
    private fun startWebViewActivity(url: String, title: String) {
        // Each call starts a new web view activity on top of settings, so back returns here.
        val intent = Intent(this, DecoWebViewActivity::class.java)
        intent.putExtra(DecoWebViewActivity.EXTRA_URL, url)
        intent.putExtra(DecoWebViewActivity.EXTRA_TITLE, title)
        startActivity(intent)
    }
}
