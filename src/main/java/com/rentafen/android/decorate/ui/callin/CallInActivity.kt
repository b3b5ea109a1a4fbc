/*
 * Hosts the call-in list. It styles the status bar, inflates the layout through view binding and
 * wires the close button and the search bar. It then places one lazily created CallInFragment into
 * fragment_container. The search bar routes to the customer search, which is told to open the
 * call-in search result page next. A back press goes to the fragment first, so its filter bar
 * collapses before the activity handles the press.
 */
package com.rentafen.android.decorate.ui.callin

import android.os.Bundle
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivityCallInBinding
import app.util.StatusBarUtil
import com.alibaba.android.arouter.launcher.ARouter

class CallInActivity : BaseActivity() {

    /**
     * Created on first access, so onCreate and onBackPressed always refer to the same instance.
     */
    private val mFragment by lazy { CallInFragment.newInstance() }
    private lateinit var mBinding: ActivityCallInBinding

    private fun initViews(binding: ActivityCallInBinding) {
        binding.titleClose.setOnClickListener { finish() }
        binding.searchBar.setOnClickListener { navigateToSearch() }
    }

    /**
     * Opens the customer search; its results are shown on the call-in search result page.
     */
    private fun navigateToSearch() {
        ARouter.getInstance()
            .build("/customer/search")
            .withBoolean("queryViaRemark", true)
            .withBoolean("queryViaRemarkName", true)
            .withString("nextPage", "/customer/callin/searchResult")
            .withString("type", "callIn")
            .navigation()
    }

    override fun onBackPressed() {
        mFragment.onBackPressed()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarDarkMode(this)
        StatusBarUtil.setTranslucentStatusBar(this)
        mBinding = ActivityCallInBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initViews(mBinding)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, mFragment)
            .commit()
    }
}
