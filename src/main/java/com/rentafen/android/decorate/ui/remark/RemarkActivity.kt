package com.rentafen.android.decorate.ui.remark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.databinding.ActivityRemarkBinding
import com.rentafen.broker.widget.toast.Toast

/**
 * The remark screen of a customer: remark name, remark, decoration tags and follow-up status.
 * Its extras (biz, bizId, userId, userType, userStatus, manageId, chatId, source, extraRemark)
 * go to [RemarkViewModel]; a saved remark comes back as the result extra "result".
 */
@Route(path = "/customer/editRemark")
class RemarkActivity : BaseActivity() {

    private lateinit var mBinding: ActivityRemarkBinding

    private val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel = RemarkViewModel(intent.extras)
                // Reading the events creates them, so the progress and toast that getRemark sends
                // reach the observers attached in onCreate.
                viewModel.progressEvent
                viewModel.toastEvent
                viewModel.getRemark()
                return viewModel as T
            }
        }).get(RemarkViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_remark)
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mViewModel
        mViewModel.progressEvent.observe(this) {
            if (it.show) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }
        mViewModel.toastEvent.observe(this) {
            Toast.show(it)
        }
        mBinding.closeButton.setOnClickListener { finish() }
        mBinding.saveButton.setOnClickListener { mViewModel.saveRemark() }
        mViewModel.remarkSaveResult.observe(this) {
            setResult(Activity.RESULT_OK, Intent().putExtra("result", it))
            finish()
        }
    }
}
