/*
 * Edits a remark and a contact status, saves them through EditRemarkViewModel and returns the
 * remark to the caller. The view model is built lazily from the launch extras on first access,
 * which happens in initBinding from onCreate, and that same access attaches the save, toast and
 * progress observers. A change in either status group becomes an updateContactStatus code or a
 * setNotReachable call. Focus and status changes each log an event whose id depends on isImBiz and
 * isBiz400. A successful save puts the remark into the launch intent and finishes with RESULT_OK,
 * and leaving while the view model is dirty asks for confirmation first.
 */
package com.rentafen.android.decorate.ui.remark

import android.app.Activity
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivityEditRemarkBinding
import app.util.ToastUtil
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.common.livedata.ProgressDialog
import tracking.ActionLogger

class EditRemarkActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {

    private lateinit var mBinding: ActivityEditRemarkBinding

    /**
     * A custom factory is needed because the view model takes the launch extras. Missing extras
     * become an empty Bundle. Observers are attached for every activity instance.
     */
    private val viewModel by lazy {
        // get returns any instance already held for this activity; in that case create is not
        // called and the current extras are not read again.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return intent.extras.let {
                    (it ?: Bundle())
                }.let { newArguments ->
                    EditRemarkViewModel(newArguments)
                } as T
            }
        }).get(EditRemarkViewModel::class.java).apply {
                        // Only a true result acts here; false leaves the screen open with the
                        // user's edits.
                        saveResult.observe(this@EditRemarkActivity, Observer<Boolean> { success ->
                            if (success) {
                                // The launch intent itself is reused as result data, so the caller
                                // gets its original extras back plus the remark.
                                intent.putExtra(
                                    "remark",
                                    remark.get()
                                )
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        })

                        toastEvent.observe(this@EditRemarkActivity, Observer<String> {
                            ToastUtil.showToast(applicationContext, it, 1)
                        })

                        progressEvent.observe(this@EditRemarkActivity, Observer<ProgressDialog> {
                            // Each event either shows the progress dialog with its message or
                            // dismisses it.
                            if (it.show) {
                                showProgressDialog(it.message)
                            } else {
                                dismissProgressDialog()
                            }
                        })
        }
    }

    private fun initBinding(): ActivityEditRemarkBinding {
        return DataBindingUtil.setContentView<ActivityEditRemarkBinding>(
            this,
            R.layout.activity_edit_remark
        ).apply {
            viewModel = this@EditRemarkActivity.viewModel
            lifecycleOwner = this@EditRemarkActivity
            // Both groups share one listener, so onCheckedChanged handles ids from either group.
            statusGroup.setOnCheckedChangeListener(this@EditRemarkActivity)
            statusGroupSub.setOnCheckedChangeListener(this@EditRemarkActivity)
            // The close button is routed through onBackPressed so it gets the same unsaved-changes
            // check.
            titleClose.setOnClickListener {
                onBackPressed()
            }
            // The screen closes only when saveResult later reports true, not in this click.
            save.setOnClickListener {
                this@EditRemarkActivity.viewModel.save()
                ActionLogger.log(
                    43
                )
            }
            // This listener reads mBinding, which is assigned only after initBinding returns, so
            // it must not fire during inflation. The log id is chosen by isImBiz first, then
            // isBiz400, then the default.
            remarkName.setOnFocusChangeListener { v, hasFocus ->
                mBinding.editHasFocus = mBinding.remarkName.hasFocus()
                if (mBinding.remarkName.hasFocus()){
                    ActionLogger.log(
                            if (this@EditRemarkActivity.viewModel.isImBiz()) 56 else if (this@EditRemarkActivity.viewModel.isBiz400()) 62L else 59
                    )
                }
            }
            // This logs only when the field gains focus, using the same isImBiz, isBiz400 and
            // default order.
            remark.setOnFocusChangeListener { v, hasFocus ->
                if (mBinding.remark.hasFocus()){
                    ActionLogger.log(
                            if (this@EditRemarkActivity.viewModel.isImBiz()) 58L else if (this@EditRemarkActivity.viewModel.isBiz400()) 64L else 61
                    )
                }
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The event is logged for every change in either group, including when a group is cleared.
        ActionLogger.log(
                if (viewModel.isImBiz()) 57L else if (viewModel.isBiz400()) 63L else 60L
        )
        // Ids map to status codes 2, 5, 4, 3 and 6. RadioGroup sends -1 when its check is cleared,
        // which calls setNotReachable, and any other id only gets the log above.
        when (checkedId) {
            R.id.following -> viewModel.updateContactStatus(2)
            R.id.offline -> viewModel.updateContactStatus(5)
            R.id.ordered -> viewModel.updateContactStatus(4)
            R.id.has_intent -> viewModel.updateContactStatus(3)
            R.id.no_intent -> viewModel.updateContactStatus(6)
            -1 -> viewModel.setNotReachable()
        }
    }

    override fun onBackPressed() {
        // The comparison with true makes a null dirty value count as clean, so the screen exits
        // directly.
        if (viewModel.dirty.get() == true) {
            // The negative button finishes without saving, and the positive one just closes the
            // dialog and keeps editing.
            AlertDialog.Builder(this)
                .setTitle("\u786e\u8ba4\u9000\u51fa\u7f16\u8f91\uff1f")
                .setMessage("\u9000\u51fa\u540e\u7f16\u8f91\u8fc7\u7684\u4fe1\u606f\u5c06\u4e0d\u4fdd\u5b58")
                .setNegativeButton("\u9000\u51fa") { dialog, which ->
                    finish()
                }
                .setPositiveButton("\u518d\u60f3\u60f3") { dialog, which ->
                    // Do nothing.
                }
                .show()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = initBinding()
        // This applies the bound values immediately instead of waiting for the next frame.
        mBinding.executePendingBindings()
    }
}
