/*
 * Shows one call-in record: a header with the caller's info, followed by that call's paged
 * records. Both come from CallInDetailViewModel, which is built from the id, connect and callback
 * extras and starts loading as soon as it is created. The phone action lets CallOut place a call,
 * with the number fetched through queryUserPhone. After a successful call the current remark is
 * re-saved, and the remark editor opens on the next resume. Remark changes, from saveRemark or
 * from the editor's result, are written into the view model's user and header and also set as this
 * activity's result for the screen that started it.
 */
package com.rentafen.android.decorate.ui.callin

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import api.AccountApi
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.http.response.RemarkSaveResult
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.ktx.doOnNextResume
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.source.remote.CallInUserInfo
import com.rentafen.android.decorate.databinding.ActivityCallInDetailBinding
import com.rentafen.android.decorate.databinding.ItemCallInDetailHeaderBinding
import com.rentafen.android.decorate.ui.callout.CallOut
import com.rentafen.broker.widget.toast.Toast
import com.google.gson.JsonObject
import io.reactivex.rxjava3.schedulers.Schedulers
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import com.dortefen.wchat.utils.ClipboradUtils
import app.http3.HttpManager
import io.reactivex.rxjava3.core.Observable
import com.alibaba.android.arouter.launcher.ARouter
import schedulers.MainLooperScheduler
import app.util.Tracker
import kotlin.collections.arrayListOf

private const val KEY_CALL_ID = "CALL_ID"

/**
 * Request code for the remark editor; onActivityResult handles no other code.
 */
private const val REQUEST_EDIT_REMARK = 1


class CallInDetailActivity : BaseActivity() {

    private var mBinding: ActivityCallInDetailBinding? = null

    /**
     * The factory runs only when the provider holds no instance yet, so refresh is called once per
     * view model and not again after a configuration change. The progress and toast observers are
     * attached once per activity instance, on the first access, which happens in onCreate.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel = CallInDetailViewModel(
                        intent.getLongExtra("id", 0),
                        intent.getIntExtra("connect", 0),
                        intent.getIntExtra("callback", 0)
                )
                // showProgress sends nothing until progressEvent has been read, so the event is
                // created before the first load; the observers are attached below.
                viewModel.progressEvent
                viewModel.refresh()
                return viewModel as T
            }
        }).get(CallInDetailViewModel::class.java).also { viewModel ->
            viewModel.progressEvent.observe(this@CallInDetailActivity) {
                if (it.show) {
                    showProgressDialog()
                } else {
                    dismissProgressDialog()
                }
            }
            viewModel.toastEvent.observe(this@CallInDetailActivity) {
                toast(it)
            }
        }
    }

    /**
     * Clipboard tips are added to the header row only. The remark name is copied as shown. The ID
     * label is copied without its prefix, so "ID: 123" gives "123".
     */
    private val mAdapter: RecyclerView.Adapter<*> = object : BindingRecyclerViewAdapter<Any>() {
        override fun onBindBinding(binding: ViewDataBinding, variableId: Int, layoutRes: Int, position: Int, item: Any?) {
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            if (binding is ItemCallInDetailHeaderBinding) {
                ClipboradUtils.bindClipboardTips(binding.remarkNameView) {
                    ClipData.newPlainText(null, binding.remarkNameView.text.toString())
                }
                ClipboradUtils.bindClipboardTips(binding.idLabelView) {
                    ClipData.newPlainText(null, binding.idLabelView.text.toString().removePrefix("ID: "))
                }
            }
        }
    }


    /**
     * Asks the server which number CallOut should dial for this record. The city and shop ids are
     * sent as strings, together with the phone user id, business "400", this screen's id and the
     * call type. A failed status or null data turns into an error and ends in a toast with a
     * fallback message. On success, the response's userPhone is passed to callback on the main
     * thread.
     */
    private fun getUserPhone(record: CallInUserInfo, type: String, callback: (String) -> Unit) {
        // CallOut.TYPE_PHONE sends the shop's current phone. Any other type sends the signed-in
        // user's line phone, or an empty string when no user info is available.
        HttpManager.getService(AccountApi::class.java)
                .queryUserPhone(if (type == CallOut.TYPE_PHONE) record.currentShopPhone else AccountManager.userInfo?.linePhone ?: "", record.cityId.toString(), record.shopId.toString(), record.phoneUserId, "400", mViewModel.id.toString(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .doOnNext {
                    it.assertSuccess()
                }
                .doOnNext {
                    it.assertDataNonNull()
                }
                .doOnSubscribe {
                    showProgressDialog()
                }
                .doFinally {
                    dismissProgressDialog()
                }
                .subscribe({
                    val userPhone = it.data.getString("userPhone")
                    callback(userPhone)
                }, {
                    Toast.show(it.getMsg("获取用户电话失败"))
                })
    }

    private fun initViewEvents(binding: ActivityCallInDetailBinding) {
        binding.back.setOnClickListener {
            finish()
        }
        binding.actionPhone.setOnClickListener {
            onClickActionPhone()
        }
        binding.actionMessageBtn.setOnClickListener {
            onClickActionRemark()
        }
    }

    /**
     * Tracks the tap with the call id and recall source "2" (the list sends "1"). It then starts a
     * call with the user info the view model currently holds.
     */
    private fun onClickActionPhone() {
        Tracker.trackEventWithFiller(12L) {
            it!!.put("CALL_ID", intent.getLongExtra("id", 0).toString())
            it.put("calls_recall_source", "2")
        }
        val user = mViewModel.user.get()
        if (null != user) {
            onClickCallPhone(user)
        }
    }

    /**
     * Opens the remark editor for this screen's id under business "400"; its result comes back
     * under REQUEST_EDIT_REMARK.
     */
    private fun onClickActionRemark() {
        Tracker.trackEventWithFiller(11L) {
            it!!.put("CALL_ID", intent.getLongExtra("id", 0).toString())
        }
        val user = mViewModel.user.get()
        if (user != null) {
            ARouter.getInstance().build("/customer/editRemark")
                    .withString("biz", "400")
                    .withString("bizId", mViewModel.id.toString())
                    .navigation(this, REQUEST_EDIT_REMARK)
        }
    }

    /**
     * The first lambda lets CallOut get a number for a given type through getUserPhone; the second
     * runs after a successful call.
     */
    private fun onClickCallPhone(record: CallInUserInfo) {
        CallOut.call(supportFragmentManager, 110L to 109L, { type, callback ->
            getUserPhone(record, type, callback)
        }, {
            onPhoneCallSuccess(record)
        })
    }

    /**
     * Re-saves the existing remark (empty when null) with imStatus 0 and no contactStatus; errors
     * from that save are only printed. The editor opens on this activity's next resume, not right
     * away.
     */
    private fun onPhoneCallSuccess(record: CallInUserInfo) {
        saveRemark(record, null, 0, record.remark ?: "")
                .subscribe({}, {
                    it.printStackTrace()
                })
        doOnNextResume {
            ARouter.getInstance().build("/customer/editRemark")
                    .withString("biz", "400")
                    .withString("bizId", mViewModel.id.toString())
                    .navigation(this, REQUEST_EDIT_REMARK)
        }
    }

    /**
     * Copies the given remark fields onto the current user and sets the field again; nothing
     * happens while user is null.
     */
    fun refreshRemark(remarkName: String?, status: Int, remark: String?){
        val user = mViewModel.user.get()
        if (user != null) {
            user.remark = remark
            user.remarkName = remarkName
            user.contactStatus = status
            mViewModel.user.set(user)
        }
    }


    /**
     * The remark is posted for this screen's id under business "400". contactStatus and imStatus
     * are included only when non-null, and remarkName defaults to an empty string. Nothing is sent
     * until someone subscribes, which also shows the progress dialog. A failed status errors the
     * stream before the second doOnNext, so the local update and setResult run only after success.
     */
    private fun saveRemark(info: CallInUserInfo, contactStatus: Int?, imStatus: Int?, remark: String): Observable<Result<RemarkSaveResult>> {
        val params = JsonObject().apply {
            addProperty("biz", "400")
            addProperty("bizId", mViewModel.id)
            if (null != contactStatus) addProperty("contactStatus", contactStatus)
            if (null != imStatus) addProperty("imStatus", imStatus)
            addProperty("remark", remark)
            addProperty("remarkName", info.remarkName?: "")
        }

        return HttpManager.getService(AccountApi::class.java)
                .saveRemark(params)
                .subscribeOn(Schedulers.io())
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .doOnSubscribe {
                    showProgressDialog()
                }
                .doFinally {
                    dismissProgressDialog()
                }
                .doOnNext {
                    it.assertSuccess()
                }.doOnNext {
                    // The server's contactStatus is stored on info. The result extras carry the
                    // contactStatus that was passed in, which is null when called from
                    // onPhoneCallSuccess.
                    info.remark = remark
                    info.contactStatus = it.data.contactStatus
                    mViewModel.user.set(info)
                    // ObservableField.set sends no change when given the same object, so
                    // notifyChange is what makes bound views read user again.
                    mViewModel.user.notifyChange()
                    mViewModel.header.refresh(arrayListOf(info))
                    val data = Intent()
                    data.putExtra("contactStatus", contactStatus)
                    data.putExtra("remark", remark)
                    data.putExtra("remarkName", info.remarkName)
                    setResult(Activity.RESULT_OK, data)
                    refreshRemark(info.remarkName, it.data.contactStatus, remark)
                }
    }

    /**
     * Acts only on RESULT_OK with a "result" parcelable. That result is forwarded unchanged as
     * this activity's result, and its fields are copied onto user, with missing intent names and
     * decoration info stored as empty strings. The one-item header is then rebuilt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_EDIT_REMARK matches the remark editor launched from this screen.
        if (requestCode == REQUEST_EDIT_REMARK && resultCode == Activity.RESULT_OK && data != null) {
            val result: RemarkSaveResult? = data.getParcelableExtra("result")
            if (result != null) {
                val intent = Intent()
                intent.putExtra("result", result)
                setResult(Activity.RESULT_OK, intent)

                val info = mViewModel.user.get()
                if (info != null) {
                    info.remark = result.remark
                    info.remarkName = result.remarkName
                    info.contactStatus = result.contactStatus
                    info.userIntentName = result.userIntentName
                            ?: ""
                    info.userSubIntentName = result.userSubIntentName
                            ?: ""
                    info.decorationInfo = result.decorationInfo
                            ?: ""
                    mViewModel.user.set(info)
                    mViewModel.user.notifyChange()
                    mViewModel.header.refresh(arrayListOf(info))
                }
            }
        }
    }

    /**
     * Assigning binding.viewModel is the first access of mViewModel, which creates it and starts
     * the load. Setting lifecycleOwner lets the layout observe LiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeStatusBar()
        window.navigationBarColor = Color.WHITE

        val binding = DataBindingUtil.setContentView<ActivityCallInDetailBinding>(this, R.layout.activity_call_in_detail)
        mBinding = binding
        binding.lifecycleOwner = this
        binding.viewModel = mViewModel
        binding.recyclerView.adapter = mAdapter

        initViewEvents(binding)

        Tracker.trackEventWithFiller(10L) {
            it!!.put("CALL_ID", intent.getLongExtra("id", 0).toString())
        }
    }

}
