/*
 * Base screen for search results. It injects remark, remarkName and orderId from the intent
 * through ARouter, labels the search bar with one of them, and puts the fragment a subclass builds
 * from those three values into fragment_container. Back, the back button and the search bar all
 * finish with RESULT_OK and the original intent. A clear request from ClearSearchConditions
 * returns a fresh intent carrying finishFlag.
 */
package com.rentafen.android.decorate.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivityCustomersSearchResultBinding
import com.rentafen.android.decorate.ui.order.ClearSearchConditions
import app.util.StatusBarUtil
import kotlin.jvm.JvmField

abstract class CustomerSearchResultActivity : BaseActivity(), ClearSearchConditions {

    private lateinit var mBinding: ActivityCustomersSearchResultBinding

    @JvmField
    @Autowired
    var remark: String = ""

    @JvmField
    @Autowired
    var remarkName: String = ""

    @JvmField
    @Autowired
    var orderId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarDarkMode(this)
        StatusBarUtil.setTranslucentStatusBar(this)
        mBinding = ActivityCustomersSearchResultBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Must run before initViews and getFragment, since both read the injected fields, which
        // are still "" before this call.
        ARouter.getInstance().inject(this)
        initViews(mBinding)


        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, getFragment(remark, remarkName, orderId)).commit()

    }

    override fun onBackPressed() {
        finishWithResult()
    }

    abstract fun getFragment(remark: String, remarkName: String, orderId: String): Fragment

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initViews(binding: ActivityCustomersSearchResultBinding) {

        binding.backButton.setOnClickListener { finishWithResult() }
        binding.searchBar.setOnClickListener { finishWithResult() }
        // Finishes without setResult, so the caller gets the default RESULT_CANCELED.
        binding.clearTextButton.setOnClickListener { finish() }


        // Priority is remark, then remarkName, then orderId. With remark "" and remarkName "Li",
        // the remark-name label is shown. With all three empty, the order-id label is shown with
        // nothing after it.
        if (remark.isNotEmpty()) {
            binding.searchBar.setText("按备注信息搜：$remark")
        } else if (remarkName.isNotEmpty()) {
            binding.searchBar.setText("按备注名搜：$remarkName")
        } else {
            binding.searchBar.setText("按订单ID搜：$orderId")
        }
    }

    override fun onClearSearchConditions() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("finishFlag", true)
        })
        finish()
    }
}
