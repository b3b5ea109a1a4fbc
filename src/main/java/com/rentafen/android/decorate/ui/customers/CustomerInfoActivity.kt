/*
 * Shows one customer's details, passed in as a serialized CustomerManagementItem under "data", and
 * lets the user chat with, call, copy details of and annotate that customer. Three view models
 * split the work. EditCustomerInfoViewModel mirrors the item into observable fields for the
 * layout, ContactCustomerViewModel fetches phone numbers and marks contacts, and
 * CallRecordingRecordsViewModel pages the call recordings shown through mAdapter. Edits come back
 * from the remark screen or from the contact-status event; they are written into mData and pushed
 * through refreshResultData, and finish() hands the updated item back to the caller as the
 * activity result.
 */
package com.rentafen.android.decorate.ui.customers

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.util.Tracker

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.http.response.RemarkSaveResult
import com.rentafen.android.decorate.common.ktx.doOnNextResume
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.common.livedata.ProgressDialog
import com.rentafen.android.decorate.common.source.CallRecordingRecordsDataSource
import com.rentafen.android.decorate.common.source.remote.CallRecordingRecord
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem
import com.rentafen.android.decorate.databinding.ActivityCustomerInfoBinding
import com.rentafen.android.decorate.databinding.ItemCallRecordingRecordsBinding
import com.rentafen.android.decorate.ui.callout.CallOut
import com.rentafen.android.decorate.ui.grab.ContactCustomerViewModel
import com.rentafen.android.decorate.ui.order.CallRecordingRecordsViewModel
import com.rentafen.android.decorate.ui.player.RecordController
import com.rentafen.android.decorate.ui.player.RecordPlayer
import com.rentafen.broker.widget.poputil.SimpleArrowTipPopup
import com.rentafen.broker.widget.toast.Toast
import com.common.gmacs.core.Gmacs
import com.dortefen.house.unify.utils.UIUtils
import com.dortefen.wchat.utils.ClipboradUtils

import app.media.ChatIntentFactory

import app.util.StatusBarUtil

import com.alibaba.android.arouter.launcher.ARouter

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

private const val REQUEST_EDIT = 1


class CustomerInfoActivity : BaseActivity() {

    private val mContactCustomerViewModel: ContactCustomerViewModel by lazy {
        ViewModelProvider(this).get(
            ContactCustomerViewModel::class.java
        )
    }

    private val mEditCustomerInfoViewModel: EditCustomerInfoViewModel by lazy {
        ViewModelProvider(this).get(
            EditCustomerInfoViewModel::class.java
        )
    }

    /**
     * The factory reads mData, so this lazy value must not be touched before onCreate has assigned
     * mData; the binding assignment in onCreate is its first use. userType is handed over as its
     * string form.
     */
    private val mRecordViewModel: CallRecordingRecordsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CallRecordingRecordsViewModel(
                    mData.shopUserId,
                    mData.appUserId,
                    mData.userType.toString()
                ) as T
            }
        }).get(CallRecordingRecordsViewModel::class.java)
    }

    /**
     * Adapter for the recordings list; every recording row shares the single RecordPlayer held
     * here, while each row gets its own RecordController over that player.
     */
    private val mAdapter = object : BindingRecyclerViewAdapter<Any>() {

        var player: RecordPlayer = RecordPlayer(this@CustomerInfoActivity)

        override fun onBindBinding(
            binding: ViewDataBinding,
            variableId: Int,
            layoutRes: Int,
            position: Int,
            item: Any?
        ) {
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            // Besides the recording rows, the list can show the shared empty and no-network views,
            // which are restyled or wired here on every bind.
            when (binding) {
                is ViewCommEmptyBinding -> {
                    binding.actionText.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                    binding.messageText.text = "暂无通话录音"
                    binding.messageText.setTypeface(null, Typeface.BOLD)
                    binding.root.setBackgroundColor(Color.TRANSPARENT)
                }
                is ViewCommNoNetworkBinding -> {
                    // Retry reloads the recordings through the same data source that onCreate
                    // refreshes at startup.
                    binding.tvTryAgain.setOnClickListener {
                        (mRecordViewModel.source as CallRecordingRecordsDataSource).refresh()
                    }
                }
                is ItemCallRecordingRecordsBinding -> {
                    binding.player.setDuration((item as? CallRecordingRecord)?.duration?.toLong())
                    binding.player.playUrl = (item as? CallRecordingRecord)?.wosUrl
                    // Rows whose wosUrl is null or empty get a null controller; the rest get a
                    // controller tying the shared player to this row's view.
                    binding.player.controller =
                        if ((item as? CallRecordingRecord)?.wosUrl.isNullOrEmpty()) {
                            null
                        } else {
                            RecordController(player, binding.player)
                        }
                    // Every bind resets the row to not playing at progress 0, keeping only the
                    // error state the shared player reports for this row's URL.
                    binding.player.updateViewUI(
                        false,
                        progress = 0,
                        isError = player.isPlayError((item as? CallRecordingRecord)?.wosUrl)
                    )
                }
            }
        }

        override fun onCreateBinding(
            inflater: LayoutInflater,
            layoutId: Int,
            viewGroup: ViewGroup
        ): ViewDataBinding {
            // Recording rows are restyled once at creation: 10dp side padding, 18dp bottom
            // padding, no bottom margin and no background.
            return super.onCreateBinding(inflater, layoutId, viewGroup).also {
                if (it is ItemCallRecordingRecordsBinding) {
                    it.root.setPadding(
                        UIUtils.dp2px(10),
                        0,
                        UIUtils.dp2px(10),
                        UIUtils.dp2px(18)
                    )
                    it.root.setLayoutParams((it.root.layoutParams as? RecyclerView.LayoutParams)?.also {
                        it.bottomMargin = 0
                    })
                    it.root.background = null
                }
            }
        }
    }

    /**
     * Only wires a click listener; each click inflates a new content view, then builds and shows a
     * new arrow tip popup anchored to the clicked view.
     */
    private fun initCallRecordingDescPopupWindow(anchor: View) {
        anchor.setOnClickListener {
            val contentView =
                LayoutInflater.from(this@CustomerInfoActivity)
                    .inflate(R.layout.popup_window_call_recording_desc, null, false)
            val locations = intArrayOf(0, 0)
            it.getLocationOnScreen(locations)
            val popup = SimpleArrowTipPopup.DefaultArrowTipPopupBuilder(this@CustomerInfoActivity)
                .setAnchorView(it)
                .setUseCustomView(true)
                .setContentView(contentView)
                .setArrowDirectionFromSide(4)
                .setRelativePosition(0.24f)
                .setCornerRadius(4F)
                .setSharpSize(5f) //三角形边长
                .setGradient(true)
                .setArrowWidth(8) //底边长
                .setOffsetX(UIUtils.dp2px(59))
                .setBgColors(intArrayOf(Color.parseColor("#cc000000"), Color.parseColor("#cc000000")))
                .setAutoDismiss(false)
                .setOutsideTouchable(true)
                .setPositionListener { }
                .build()

            // The 208dp width is applied after build(), on whatever layout params the content view
            // holds at that point.
            contentView.layoutParams.also {
                it.width = UIUtils.dp2px(208)
            }.let {
                contentView.layoutParams = it
            }
            popup.show()
        }
    }


    /**
     * Reports mResultCode and mResultData, so closing by any path returns RESULT_CANCELED with no
     * data unless refreshResultData ran first.
     */
    override fun finish() {
        setResult(mResultCode, mResultData)
        super.finish()
    }

    private var mResultCode: Int = Activity.RESULT_CANCELED

    private var mResultData: Intent? = null

    private lateinit var mBinding: ActivityCustomerInfoBinding

    private lateinit var mData: CustomerManagementItem

    /**
     * CallOut receives two lambdas. One asks ContactCustomerViewModel for the number of the
     * requested type and passes its callback on. The other runs on success; it marks the contact
     * and queues the remark screen.
     */
    private fun onClickCallPhone() {
        CallOut.call(
            supportFragmentManager,
            Pair(112L, 111L),
            { type, callback ->
                mContactCustomerViewModel.getUserPhone(mData.id, type, callback)
            },
            {
                onPhoneCallSuccess(mData.id, mData.manageId)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_EDIT matches the navigation call in openRemarkActivity.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            // Each nullable text from the remark screen becomes "" before it is copied into mData;
            // contactStatus is copied as is, then the result data is refreshed.
            data.getParcelableExtra<RemarkSaveResult>("result")?.let {
                mData.remark = it.remark ?: ""
                mData.remarkName = it.remarkName ?: ""
                mData.userIntentName = it.userIntentName ?: ""
                mData.userSubIntentName = it.userSubIntentName ?: ""
                mData.decorationInfo = it.decorationInfo ?: ""
                mData.contactStatus = it.contactStatus
                refreshResultData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tracker.trackEvent(40L)
        StatusBarUtil.setStatusBarDarkMode(this)
        StatusBarUtil.setTranslucentStatusBar(this)
        // Without a CustomerManagementItem under "data", onCreate stops right after the status bar
        // setup, so no layout, listeners or observers are set up.
        val data = intent.getSerializableExtra("data") as? CustomerManagementItem
            ?: return
        mData = data
        val binding = DataBindingUtil.setContentView<ActivityCustomerInfoBinding>(
            this,
            R.layout.activity_customer_info
        )
        binding.editCustomerInfoViewModel = mEditCustomerInfoViewModel
        binding.callRecordingViewModel = mRecordViewModel
        binding.titleClose.setOnClickListener {
            finish()
        }
        // Opening the chat also calls contactCustomer with true, where the phone path passes
        // false. It hands the remark screen to doOnNextResume instead of starting it now, then
        // tracks the click.
        binding.sourceActionView.setOnClickListener {
            openChatActivity(mData.source, mData.userId)
            mContactCustomerViewModel.contactCustomer(mData.id, true)
            doOnNextResume {
                openRemarkActivity(mData.id, mData.manageId)
            }
            Tracker.trackEvent(42L)
        }
        binding.tel.setOnClickListener {
            onClickCallPhone()
            Tracker.trackEvent(41L)
        }
        binding.contactStatusView.setOnClickListener {
            openRemarkActivity(mData.id, mData.manageId)
        }
        binding.callbackNumDesc.setOnClickListener { showCallbackNumDesc(it) }
        binding.itemList.adapter = mAdapter
        initCallRecordingDescPopupWindow(binding.callRecordDesc)
        ClipboradUtils.bindClipboardTips(binding.nameText){
            ClipData.newPlainText(null, binding.nameText.text.toString())
        }
        ClipboradUtils.bindClipboardTips(binding.idText){
            // A leading "ID: " is stripped before copying: "ID: 123" is copied as "123", and text
            // without the prefix is copied unchanged.
            ClipData.newPlainText(null, binding.idText.text.toString().removePrefix("ID: "))
        }
        binding.phoneText.setOnClickListener {
            // Tapping the number requests the decrypted mobile, sending "" for a null manageId;
            // the answer arrives through the phone LiveData observed below, which copies it.
            mContactCustomerViewModel.getDecryptMobile(mData.manageId ?: "")
        }

        mBinding = binding
        mEditCustomerInfoViewModel.setCustomerInfo(mData)
        // This view model's progress events carry a message and are shown with it; the other two
        // view models below show an empty message.
        mEditCustomerInfoViewModel.progressEvent.observe(this) {
            onProgressEvent(it!!)
        }
        mEditCustomerInfoViewModel.toastEvent.observe(this) {
            Toast.show(it)
        }
        mContactCustomerViewModel.progressEvent.observe(this) {
            if (it.show) {
                showProgressDialog("")
            } else {
                dismissProgressDialog()
            }
        }
        mContactCustomerViewModel.toastEvent.observe(this) {
            Toast.show(it)
        }
        // A new contact status from ContactCustomerViewModel is written into mData and pushed to
        // the result, in the same way as an edit from the remark screen.
        mContactCustomerViewModel.contactStatusEvent.observe(this) {
            mData.contactStatus = it
            refreshResultData()
        }
        // Only a non-empty number is copied and confirmed with a toast; null or empty results are
        // ignored.
        mContactCustomerViewModel.phone.observe(this) {
            if (!it.isNullOrEmpty()) {
                ClipboradUtils.copyToClipboard(this, null, it)
                Toast.show("复制成功")
            }
        }
        mRecordViewModel.progressEvent.observe(this) {
            if (it.show) {
                showProgressDialog("")
            } else {
                dismissProgressDialog()
            }
        }
        mRecordViewModel.toastEvent.observe(this) {
            Toast.show(it)
        }
        (mRecordViewModel.source as CallRecordingRecordsDataSource).refresh()
    }

    private fun onProgressEvent(dialog: ProgressDialog) {
        if (dialog.show) {
            showProgressDialog(dialog.message)
        } else {
            dismissProgressDialog()
        }
    }

    private fun openChatActivity(source: Int, id: String?) {
        startActivity(
            ChatIntentFactory.create(
                this,
                0,
                Gmacs.TalkType.TALKTYPE_NORMAL.value,
                id,
                source
            )
        )
    }

    /**
     * Routes to the remark editor with biz "cp" and the item id as bizId; the saved result returns
     * through onActivityResult.
     */
    private fun openRemarkActivity(id: Long, manageId: String?) {
        ARouter.getInstance().build("/customer/editRemark")
            .withString("biz", "cp")
            .withString("bizId", id.toString())
            .withString("manageId", manageId)
            .navigation(this, REQUEST_EDIT)
    }

    /**
     * Runs after a successful call: it marks the contact with false, then queues the remark screen
     * for the next resume, as the chat path does.
     */
    private fun onPhoneCallSuccess(id: Long, manageId: String?) {
        mContactCustomerViewModel.contactCustomer(id, false)
        doOnNextResume {
            openRemarkActivity(id, manageId)
        }
    }

    /**
     * Re-feeds the layout fields, then uses the launching intent itself (putExtra returns it),
     * with "data" replaced by the updated item, as the result, so finish() reports RESULT_OK.
     * CustomerManagementListFragment reads that "data" extra to replace its row.
     */
    private fun refreshResultData() {
        mEditCustomerInfoViewModel.setCustomerInfo(mData)
        mResultData = intent.putExtra("data", mData)
        mResultCode = Activity.RESULT_OK
    }

    /**
     * Same popup setup as initCallRecordingDescPopupWindow, but with the callback count
     * description layout, and shown at once for the given anchor.
     */
    private fun showCallbackNumDesc(anchor: View){
        val contentView =
            LayoutInflater.from(this@CustomerInfoActivity)
                .inflate(R.layout.popup_window_callback_num_desc, null, false)
        val locations = intArrayOf(0, 0)
        anchor.getLocationOnScreen(locations)
        val popup = SimpleArrowTipPopup.DefaultArrowTipPopupBuilder(this@CustomerInfoActivity)
            .setAnchorView(anchor)
            .setUseCustomView(true)
            .setContentView(contentView)
            .setArrowDirectionFromSide(4)
            .setRelativePosition(0.24f)
            .setCornerRadius(4F)
            .setSharpSize(5f) //三角形边长
            .setGradient(true)
            .setArrowWidth(8) //底边长
            .setOffsetX(UIUtils.dp2px(59))
            .setBgColors(intArrayOf(Color.parseColor("#cc000000"), Color.parseColor("#cc000000")))
            .setAutoDismiss(false)
            .setOutsideTouchable(true)
            .setPositionListener { }
            .build()

        contentView.layoutParams.also {
            it.width = UIUtils.dp2px(208)
        }.let {
            contentView.layoutParams = it
        }
        popup.show()
    }
}
