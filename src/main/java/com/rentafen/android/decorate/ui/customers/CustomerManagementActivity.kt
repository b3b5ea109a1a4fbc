/*
 * Hosts the customer list fragment under a title that shows the selected city. The title opens
 * SelectCityActivity for a result. That screen stores its choice in CustomerManagementManager, and
 * on RESULT_OK updateSelectedCity reads it back, shows its name and refreshes the list. The empty
 * text leads to the customer search, whose results open the route given as nextPage.
 */
package com.rentafen.android.decorate.ui.customers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.manager.CustomerManagementManager
import com.rentafen.android.decorate.databinding.ActivityCustomerManagementBinding
import com.alibaba.android.arouter.launcher.ARouter
import app.util.StatusBarUtil

class CustomerManagementActivity : BaseActivity() {

    private lateinit var mBinding: ActivityCustomerManagementBinding

    private val REQUEST_CITY = 100

    private val mFragment: CustomerManagementListFragment by lazy {
        CustomerManagementListFragment.newInstance("", "")
    }

    private fun initViews(binding: ActivityCustomerManagementBinding) {
        binding.emptyText.setOnClickListener {
            navigateToSearch()
        }
        binding.addButton.setOnClickListener {
            finish()
        }
        binding.titleView.setOnClickListener {
            navigateToSelectCity()
        }
    }

    /**
     * Search matches on both remark and remark name, then forwards to the search result route,
     * which shows a CustomerManagementListFragment.
     */
    private fun navigateToSearch() {
        ARouter.getInstance().build("/customer/search")
            .withBoolean("queryViaRemark", true)
            .withBoolean("queryViaRemarkName", true)
            .withString("nextPage", "/customer/customerManagement/searchResult")
            .withString("type", "customerManagement")
            .navigation()
    }

    private fun navigateToSelectCity() {
        startActivityForResult(
            Intent(
                this,
                SelectCityActivity::class.java
            ),
            REQUEST_CITY
        )
    }

    /**
     * Falls back to "城市" when no city is stored or it has no name. onCreate calls this before the
     * fragment is committed, while the fragment has no binding yet; refresh absorbs that through
     * runCatching.
     */
    private fun updateSelectedCity() {
        val currentSelectedCity = CustomerManagementManager.getCurrentSelectedCity()
        val cityName = currentSelectedCity?.cityName
            ?: "城市"
        mBinding.titleView.text = cityName
        mFragment.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CITY -> {
                if (resultCode == Activity.RESULT_OK) {
                    updateSelectedCity()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarDarkMode(this)
        StatusBarUtil.setTranslucentStatusBar(this)
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_customer_management
        )
        initViews(mBinding)
        updateSelectedCity()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, mFragment)
            .commit()
    }
}
