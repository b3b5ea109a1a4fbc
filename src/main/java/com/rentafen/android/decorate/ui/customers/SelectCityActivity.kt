/*
 * Lets the user pick a city from a list supplied by SelectCityViewModel. A pick is stored in
 * CustomerManagementManager and the screen closes with RESULT_OK, which CustomerManagementActivity
 * answers by reading the stored city. Closing with the close button leaves the result canceled.
 */
package com.rentafen.android.decorate.ui.customers

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.http.response.CustomerPoolCity
import com.rentafen.android.decorate.common.manager.CustomerManagementManager
import com.rentafen.android.decorate.databinding.ActivitySelectCityBinding

class SelectCityActivity : BaseActivity() {

    private lateinit var mBinding: ActivitySelectCityBinding
    private lateinit var mViewModel: SelectCityViewModel

    private fun onCitySelected(city: CustomerPoolCity) {
        CustomerManagementManager.setCurrentSelectedCity(city)
        setResult(Activity.RESULT_OK, null)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(SelectCityViewModel::class.java)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_city)
        mBinding.close.setOnClickListener {
            finish()
        }
        mBinding.setViewModel(mViewModel)
        // Pull-to-refresh and load-more are both turned off, so the list only shows what the view
        // model provides.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setEnableLoadMore(false)
        // Null events are ignored; a city ends the screen right after it is stored.
        mViewModel.citySelectEvent.observe(this, Observer { city ->
            city?.let { onCitySelected(it) }
        })
    }
}
