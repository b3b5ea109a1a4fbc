/*
 * Shows one call-back record, picked by the "id" intent extra and loaded through
 * CallRecordDetailViewModel. Tapping the root layout starts CallOut, which asks getUserPhone for a
 * number to dial. Either CallOut completion opens the remark dialog, and tapping the title opens
 * it directly. Saving a remark posts it, writes the returned text into the record and re-notifies
 * the binding. The progress dialog is driven both by the view model's showProgress LiveData and by
 * each request.
 */
package com.rentafen.android.decorate.ui.records

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import api.AccountApi
import com.alibaba.fastjson.JSONObject
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.dialog.KeyBoardDialogFragment
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.source.remote.CallBackRecord
import com.rentafen.android.decorate.databinding.ActivityCallRecordDetailBinding
import com.rentafen.android.decorate.databinding.ItemCallRecordSingleBinding
import com.rentafen.android.decorate.ui.callout.CallOut
import com.rentafen.android.decorate.ui.order.RemarkEditor
import com.rentafen.broker.widget.toast.Toast
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import app.http3.HttpManager
import schedulers.MainLooperScheduler
import app.util.Tracker

class CallRecordDetailActivity : BaseActivity() {

    private lateinit var mBinding: ActivityCallRecordDetailBinding
    private var mRemarkInputDialog: KeyBoardDialogFragment? = null
    private var mSaveDisposable: Disposable? = null


    /**
     * Hides indicatorView on the last row only: with three entries in recordList, position 2 hides
     * it and positions 0 and 1 show it. If the record or its list is null, visibility is left
     * unchanged.
     */
    private val mAdapter = object : BindingRecyclerViewAdapter<Any>() {
        override fun onBindBinding(
            binding: ViewDataBinding,
            variableId: Int,
            layoutRes: Int,
            position: Int,
            item: Any?
        ) {
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            (binding as ItemCallRecordSingleBinding).apply {
                // mBinding is assigned in onCreate before this adapter is attached, so the
                // lateinit is set by the time rows bind.
                val record = mBinding.viewModel?.record?.get()
                record?.recordList?.let {
                    indicatorView.visibility = if (position == it.size - 1) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun bindViewModel() {
        mBinding.viewModel = ViewModelProviders.of(this).get(CallRecordDetailViewModel::class.java).apply {
            id = intent.getStringExtra("id")
        }
    }

    /**
     * For TYPE_PHONE it sends the shop's phone; for any other type it sends the user's linePhone,
     * or "" when userInfo or linePhone is null. Both assertions throw on a failed or empty result,
     * which routes to the error toast. The callback runs only on success.
     */
    private fun getUserPhone(record: CallBackRecord, type: String, call: (String) -> Unit) {
        HttpManager.getService(AccountApi::class.java)
            .queryUserPhone(
                if (type == CallOut.TYPE_PHONE) record.shopPhone else AccountManager.userInfo?.linePhone ?: "",
                record.cityId,
                record.shopId,
                record.phoneUserId,
                "phoneRec",
                record.id,
                type
            )
            .subscribeOn(Schedulers.io())
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnSubscribe { showProgressDialog() }
            .doFinally { dismissProgressDialog() }
            .subscribe({ result: Result<JSONObject> ->
                val userPhone = result.getData().getString("userPhone")
                call.invoke(userPhone)
            }, { throwable: Throwable ->
                Toast.show(throwable.getMsg("获取用户电话失败"))
            })
    }

    private fun initViewEvents() {
        mBinding.closeImage.setOnClickListener {
            finish()
        }
        mBinding.rootLayout.setOnClickListener {
            // Logs the tap with the record id before dialing. Nothing happens until the view model
            // holds a loaded record.
            Tracker.trackEventWithFiller(17L) {
                it.put("recordId", intent.getStringExtra("id"))
                it.put("orders_recall_source", "2")
            }
            mBinding.viewModel?.record?.get()?.let {
                onClickCallPhone(it)
            }
        }
        // A title tap skips dialing and opens the remark editor directly.
        mBinding.titleText.setOnClickListener {
            Tracker.trackEventWithFiller(16L) {
                it.put("recordId", intent.getStringExtra("id"))
            }
            mBinding.viewModel?.record?.get()?.let {
                showRemarkDialog(it)
            }
        }
    }

    private fun onClickCallPhone(record: CallBackRecord) {
        val uid = 113L
        val uidOffline = 114L
        // CallOut gets a resolver that defers to getUserPhone and two completion callbacks, both
        // leading to the remark dialog.
        CallOut.call(supportFragmentManager, Pair(uidOffline, uid), { type, callback ->
            getUserPhone(record, type, callback)
        }, {
            onPhoneCallSuccess(record)
        }, {
            onPhoneCallSuccess(record)
        })
    }

    private fun onPhoneCallSuccess(record: CallBackRecord) {
        showRemarkDialog(record)
    }

    /**
     * Failures only toast and leave the dialog open, so the same text can be resent.
     */
    private fun saveRemark(record: CallBackRecord, editText: String) {
        val remarkRequestBody = HashMap<String, Any>()
        remarkRequestBody["shopId"] = record.shopId
        remarkRequestBody["phoneUserId"] = record.phoneUserId
        remarkRequestBody["remark"] = editText

        // Kept so onDestroy can cancel it; a second save overwrites the earlier reference.
        mSaveDisposable = HttpManager.getService(AccountApi::class.java)
            .saveCallBackRemark(remarkRequestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnSubscribe { showProgressDialog() }
            .doFinally { dismissProgressDialog() }
            .doOnNext { loginResult -> loginResult.assertSuccess() }
            .subscribe({ loginResult: Result<String> ->
                Toast.show("保存成功")
                record.remark = loginResult.getData()
                // Setting the same instance back on an ObservableField fires no change, so
                // notifyChange forces the rebind when record is a BaseObservable.
                mBinding.viewModel?.record?.set(record)
                (mBinding.viewModel?.record as? BaseObservable)?.notifyChange()
                mRemarkInputDialog?.dismiss()
            }, { _: Throwable ->
                Toast.show("保存失败")
            })
    }

    /**
     * Each call builds a new editor and dialog and replaces mRemarkInputDialog, so later dismiss
     * calls reach only the newest dialog.
     */
    private fun showRemarkDialog(record: CallBackRecord) {
        val remarkEditor = RemarkEditor(
            this,
            record.remark
        )
        remarkEditor.setListener(object : RemarkEditor.Listener {
            override fun dismiss() {
                mRemarkInputDialog?.dismiss()
            }

            override fun editRemark(content: CharSequence) {
                Tracker.trackEventWithFiller(18L) {
                    it.put("recordId", record.id)
                }
                // TextUtils.isEmpty also covers null, and an empty remark is still sent as "".
                saveRemark(record, (if (TextUtils.isEmpty(content)) "" else content.toString()))
            }

        })
        mRemarkInputDialog =
            KeyBoardDialogFragment.newInstance(remarkEditor)
        mRemarkInputDialog?.show(supportFragmentManager, "remark")
    }

    private fun subscribeViewModelChanges() {
        // Observes with the activity as lifecycle owner, so updates stop after destruction.
        mBinding.viewModel?.showProgress?.observe(this, { showProgress ->
            if (showProgress) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: mBinding must exist before the adapter and listeners are set.
        // bindViewModel must run before subscribeViewModelChanges and refresh, because both read
        // mBinding.viewModel and would silently do nothing while it is null.
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_call_record_detail)
        changeStatusBar()
        mBinding.recordList.adapter = mAdapter
        initViewEvents()
        bindViewModel()
        subscribeViewModelChanges()
        mBinding.viewModel?.refresh()

        Tracker.trackEventWithFiller(15L) {
            it.put("recordId", intent.getStringExtra("id"))
        }
    }

    override fun onDestroy() {
        // Cancels a pending save so its callbacks don't touch views or the dialog after
        // destruction.
        mSaveDisposable?.dispose()
        super.onDestroy()
    }
}
