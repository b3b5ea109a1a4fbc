/*
 * Shows one appointment user's details, with their order records and call-recording records in a
 * two-tab ViewPager2, and lets the user call them, edit a remark and reveal the decrypted mobile.
 * OrderDetailViewModel comes from a factory that reads "id" and "userStatus" from the intent and
 * starts the first loads. onCreate then binds the layout and observes progress, toast, phone and
 * paged-source state, and it listens on user so that each newly loaded AppointmentUser rebuilds
 * the pager. A call goes through CallOut, with getUserPhone used to look up the number. After a
 * successful call the contact intent is saved and the remark screen opens on the next resume. A
 * RESULT_OK from that screen reloads the user and posts CodeHolder(0) on EventBus.
 */
package com.rentafen.android.decorate.ui.order

import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.chat.event.CodeHolder
import app.http.SimpleSubscriber
import app.http3.ApiCall
import app.util.Tracker
import com.alibaba.fastjson.JSONObject
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.http.response.Order
import com.rentafen.android.decorate.common.ktx.doOnNextResume
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.paging.PagedDataSource
import com.rentafen.android.decorate.databinding.ActivityOrderDetailBinding
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailBinding
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailHeaderBinding
import com.rentafen.android.decorate.ui.callout.CallOut
import com.rentafen.android.decorate.ui.remark.RemarkActivity
import com.rentafen.broker.widget.poputil.SimpleArrowTipPopup
import com.rentafen.broker.widget.toast.Toast
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dortefen.house.unify.utils.UIUtils
import com.dortefen.wchat.activity.DecoWebViewActivity
import com.dortefen.wchat.utils.ClipboradUtils
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import org.greenrobot.eventbus.EventBus
import api.AccountApi

private const val REQUEST_EDIT = 1


/**
 * Also acts as the tab listener so it can recolour the title inside custom tab views.
 */
class OrderDetailActivity: BaseActivity(), TabLayout.OnTabSelectedListener {

    /**
     * Assigned in onCreate by setContentView, so initPagerAdapter and navigateEditRemark must not
     * run before that.
     */
    private lateinit var mBinding: ActivityOrderDetailBinding

    /**
     * Runs only when ViewModelProvider holds no OrderDetailViewModel for this activity yet, so the
     * two refresh calls below run once per view-model lifetime.
     */
    private val factory = object : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
            // Missing extras fall back to id 0 and userStatus 1.
            val id = intent.getLongExtra("id", 0L)
            val userStatus = intent.getIntExtra("userStatus", 1)
            return OrderDetailViewModel(id, userStatus).apply {
                // showProgress sends nothing until progressEvent has been read, so the event is
                // created before the first load; onCreate attaches the observers.
                progressEvent
                // refresh loads the user header, and source.refresh restarts the paged data source
                // built by createPagedDataSource.
                refresh()
                source.refresh()
            } as VM
        }
    }

    /**
     * Lazy, so the factory reads the intent only on first access, which is in onCreate.
     * ViewModelProvider hands back a retained instance when one exists, and in that case the
     * factory is skipped.
     */
    val mViewModel by lazy {
        ViewModelProvider(this, factory)[OrderDetailViewModel::class.java]
    }

    /**
     * ObservableField notifies only when set to a different instance, so this fires once per
     * loaded user. A null value or any non-user value is ignored.
     */
    private val userCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (sender is ObservableField<*>) {
                val value = sender.get()
                if (value is AppointmentUser) {
                    initPagerAdapter()
                }
            }
        }
    }

    private val mAdapter = object : BindingRecyclerViewAdapter<Any?>() {

        override fun onBindBinding(
            binding: ViewDataBinding,
            variableId: Int,
            layoutRes: Int,
            position: Int,
            item: Any?
        ) {
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            when (binding) {
                is ViewCommNoNetworkBinding -> {
                    binding.tvTryAgain.setOnClickListener {
                        mViewModel.refresh()
                    }
                }
                is ItemAppointmentUserOrderDetailBinding -> {
                    val order = item as? Order
                    binding.seventhLine.apply {
                        autoLinkMask = Linkify.WEB_URLS
                        when (order?.orderTypeId) {
                            //  设计户型
                            17 -> {
                                setMovementMethod(SafeLinkMovementMethod {
                                    onClickImageUrl("设计户型", it!!)
                                })
                            }
                            18 -> {
                                setMovementMethod(SafeLinkMovementMethod {
                                    onClickUrl(it!!)
                                })
                            }
                            else -> {
                                autoLinkMask = 0
                            }
                        }
                    }
                    binding.sixthLine.apply {
                        ClipboradUtils.bindClipboardTips(this) {
                            ClipData.newPlainText(null, text.toString().removePrefix("订单ID: "))
                        }
                    }
                }
                is ItemAppointmentUserOrderDetailHeaderBinding -> {
                    binding.remarkNameTextView.apply {
                        ClipboradUtils.bindClipboardTips(this) {
                            ClipData.newPlainText(null, text.toString())
                        }
                    }
                    binding.userId.apply {
                        ClipboradUtils.bindClipboardTips(this) {
                            ClipData.newPlainText(null, text.toString().removePrefix("ID: "))
                        }
                    }
                    binding.callbackNumDesc.setOnClickListener { anchor ->
                        val contentView = LayoutInflater.from(this@OrderDetailActivity)
                            .inflate(R.layout.popup_window_callback_num_desc, null, false)
                        anchor.getLocationOnScreen(intArrayOf(0, 0))
                        val popup = SimpleArrowTipPopup
                            .DefaultArrowTipPopupBuilder(this@OrderDetailActivity)
                            .setAnchorView(anchor)
                            .setUseCustomView(true)
                            .setContentView(contentView)
                            .setArrowDirectionFromSide(4)
                            .setRelativePosition(0.24f)
                            .setCornerRadius(4f)
                            .setSharpSize(5f)
                            .setGradient(true)
                            .setArrowWidth(8)
                            .setOffsetX(UIUtils.dp2px(59))
                            .setBgColors(
                                intArrayOf(
                                    Color.parseColor("#cc000000"),
                                    Color.parseColor("#cc000000")
                                )
                            )
                            .setAutoDismiss(false)
                            .setOutsideTouchable(true)
                            .setPositionListener {}
                            .build();
                        contentView.layoutParams.let {
                            it.width = UIUtils.dp2px(208)
                            contentView.layoutParams = it
                        }
                        popup.show()
                    }
                }
            }
        }

        override fun onCreateBinding(
            inflater: LayoutInflater,
            layoutId: Int,
            viewGroup: ViewGroup
        ): ViewDataBinding {
            return super.onCreateBinding(inflater, layoutId, viewGroup)
        }
    }

    /**
     * Shows a progress dialog, asks AccountApi.queryUserPhone for the number behind the given call
     * type, and passes it to callback. The dialog is dismissed on both outcomes, and an error
     * shows a toast instead of calling back.
     */
    private fun getUserPhone(
        user: AppointmentUser,
        type: String,
        callback: (phone: String) -> Unit
    ) {
        showProgressDialog("")
        ApiCall.create(AccountApi::class.java) {
            // CallOut.TYPE_PHONE queries the shop phone. Any other type uses the account's line
            // phone, or "" when no user info is stored.
            it.queryUserPhone(
                when (type) {
                    CallOut.TYPE_PHONE -> user.shopPhone
                    else -> AccountManager.userInfo?.linePhone ?: ""
                },
                user.cityId.toString(),
                when (user.fromType) {
                    // The two flags come from fromType: fromType 2 sends "1" then "0", fromType 4
                    // sends "0" then "1", and fromType 1 sends "0" then "0".
                    2 -> "1"
                    else -> "0"
                },
                when {
                    user.fromType >= 3 -> "1"
                    else -> "0"
                },
                user.shopId.toString(),
                user.userId.toString(),
                "appOrder",
                user.orderId.toString(),
                type
            )
        }.execute(object : SimpleSubscriber<JSONObject>() {
            override fun onError(e: Throwable) {
                dismissProgressDialog()
                Toast.show(e.getMsg("获取用户电话失败"))
            }

            override fun onNext(result: JSONObject?) {
                dismissProgressDialog()
                // A null result or a missing userPhone still calls back, with an empty string.
                callback.invoke(result?.getString("userPhone") ?: "")
            }
        })
    }

    /**
     * Installs a click listener that builds and shows a new tip popup on every click, with the
     * arrow placed at 0.74 of the width and a -55dp x offset.
     */
    private fun initCallRecordingDescPopupWindow(anchor: View) {
        anchor.setOnClickListener { anchor ->
            val contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_window_call_recording_desc, null, false)
            anchor.getLocationOnScreen(intArrayOf(0, 0))
            val popup = SimpleArrowTipPopup
                .DefaultArrowTipPopupBuilder(this)
                .setAnchorView(anchor)
                .setUseCustomView(true)
                .setContentView(contentView)
                .setArrowDirectionFromSide(4)
                .setRelativePosition(0.74f)
                .setCornerRadius(4f)
                .setSharpSize(5f)
                .setGradient(true)
                .setArrowWidth(8)
                .setOffsetX(-UIUtils.dp2px(55))
                .setBgColors(
                    intArrayOf(
                        Color.parseColor("#cc000000"),
                        Color.parseColor("#cc000000")
                    )
                )
                .setAutoDismiss(false)
                .setOutsideTouchable(true)
                .setPositionListener {}
                .build()
            // Fixes the tip content at 208dp wide before showing it.
            contentView.layoutParams.let {
                it.width = UIUtils.dp2px(208)
                contentView.layoutParams = it
            }
            popup.show()
        }
    }

    /**
     * Same popup as the call-recording one, but it uses the callback-count layout, places the
     * arrow at 0.24 and uses a +59dp x offset.
     */
    private fun initCallbackNumDescPopupWindow(anchor: View) {
        anchor.setOnClickListener { anchor ->
            val contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_window_callback_num_desc, null, false)
            anchor.getLocationOnScreen(intArrayOf(0, 0))
            val popup = SimpleArrowTipPopup
                .DefaultArrowTipPopupBuilder(this)
                .setAnchorView(anchor)
                .setUseCustomView(true)
                .setContentView(contentView)
                .setArrowDirectionFromSide(4)
                .setRelativePosition(0.24f)
                .setCornerRadius(4f)
                .setSharpSize(5f)
                .setGradient(true)
                .setArrowWidth(8)
                .setOffsetX(UIUtils.dp2px(59))
                .setBgColors(
                    intArrayOf(
                        Color.parseColor("#cc000000"),
                        Color.parseColor("#cc000000")
                    )
                )
                .setAutoDismiss(false)
                .setOutsideTouchable(true)
                .setPositionListener {}
                .build()
            contentView.layoutParams.let {
                it.width = UIUtils.dp2px(208)
                contentView.layoutParams = it
            }
            popup.show()
        }
    }

    /**
     * Rebuilds both tab fragments from the current user and swaps in a fresh adapter. It runs in
     * onCreate with the placeholder user and again on each user update. It must run before
     * TabLayoutMediator.attach, which requires the pager to already have an adapter.
     */
    fun initPagerAdapter() {
        val oldCurrentIndex = mBinding.pager.currentItem
        val user = mViewModel.user.get()
        val fragments = listOf(
            OrderRecordsFragment.newInstance(),
            CallRecordingRecordsFragment.newInstance(
                user?.shopUserId,
                user?.userId.toString(),
                user?.fromType.toString()
            )
        )
        mBinding.pager.adapter = PagerAdapter(fragments, this)
        // Restores the index saved before the swap, without animation, so a reload keeps the tab
        // the user was on.
        mBinding.pager.setCurrentItem(oldCurrentIndex, false)
    }

    /**
     * Opens RemarkActivity with the user's ids as strings, and its result returns to
     * onActivityResult under INTENT_REQUEST_CODE.
     */
    private fun navigateEditRemark(user: AppointmentUser) {
        val intent = Intent(this, RemarkActivity::class.java).apply {
            putExtra("biz", "app")
            putExtra("bizId", user.id.toString())
            putExtra("userId", user.userId.toString())
            putExtra("userType", user.fromType.toString())
            // Reads userStatus through the binding, so it is "null" if viewModel was never bound.
            putExtra("userStatus", mBinding.viewModel?.userStatus.toString())
        }
        startActivityForResult(intent, INTENT_REQUEST_CODE)
    }

    /**
     * Gives CallOut the fragment manager, the pair (102, 101), a lookup that resolves a call type
     * to a number through getUserPhone, and a hook that runs on success.
     */
    private fun onClickCallPhone(user: AppointmentUser) {
        CallOut.call(
            supportFragmentManager,
            Pair(102L, 101L),
            { type, callback -> getUserPhone(user, type, callback) },
            { onPhoneCallSuccess(user) }
        )
    }

    private fun onClickImageUrl(title: String, url: String): Boolean {
        ImagePreviewActivity.start(this, title, url)
        return true
    }

    private fun onClickUrl(url: String): Boolean {
        DecoWebViewActivity.launchSimple(this, null, url)
        return true
    }

    /**
     * Both steps get the same AppointmentUser instance. If the save succeeds before the activity
     * resumes, the updated id and userStatus are what navigateEditRemark sends.
     */
    private fun onPhoneCallSuccess(user: AppointmentUser) {
        mViewModel.saveUserIntentNew(
            user.userId,
            user.fromType,
            user
        )
        // The remark screen is queued through doOnNextResume rather than started at once.
        doOnNextResume {
            navigateEditRemark(user)
        }
    }

    /**
     * Returns the same lazy instance as mViewModel, creating it on first use.
     */
    fun getViewModel() = mViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Acts only on RESULT_OK with a non-null intent from the remark screen. It then
            // reloads the header and notifies EventBus subscribers with CodeHolder(0).
            requestCode == INTENT_REQUEST_CODE && resultCode == RESULT_OK && data != null -> {
                mViewModel.refresh()
                EventBus.getDefault().post(CodeHolder(0))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail)
        mBinding.run {
            // Lets LiveData-backed binding expressions update with this activity's lifecycle.
            lifecycleOwner = this@OrderDetailActivity
            // This first read of mViewModel runs the factory on a fresh start, which kicks off
            // both loads.
            viewModel = mViewModel
            initPagerAdapter()
            // Attached after the factory has already fired its loads; the progress and toast
            // events carry those results to the dialog and toasts here.
            mViewModel.progressEvent.observe(this@OrderDetailActivity) {
                if (it.show) {
                    showProgressDialog()
                } else {
                    dismissProgressDialog()
                }
            }
            mViewModel.toastEvent.observe(this@OrderDetailActivity) {
                toast(it)
            }
            // Added by hand because user is an ObservableField, not LiveData; onDestroy removes
            // it.
            mViewModel.user.addOnPropertyChangedCallback(userCallback)
            mViewModel.phone.observe(this@OrderDetailActivity) {
                // The initial null and the "" that stands for a missing phone both copy nothing.
                if (!it.isNullOrEmpty()) {
                    ClipboradUtils.copyToClipboard(this@OrderDetailActivity, null, it)
                    Toast.show("复制成功")
                }
            }
            backButton.setOnClickListener {
                onBackPressed()
            }
            shareAction.setOnClickListener {
                // Does nothing while user is null.
                mViewModel.user.get()?.let {
                    Tracker.trackEvent(52)   //-------开始埋点
                    navigateEditRemark(it)
                }
            }
            actionPhone.setOnClickListener {
                mViewModel.user.get()?.let {
                    Tracker.trackEvent(51)   //-------开始埋点
                    onClickCallPhone(it)
                }
            }
            tabLayout.addOnTabSelectedListener(this@OrderDetailActivity)
            // STATE_REFRESHING from the source reloads the order detail.
            mViewModel.source.state.observe(this@OrderDetailActivity) {
                if (it.state == PagedDataSource.LoadState.STATE_REFRESHING) {
                    // Reloads the header along with the list, so pull-to-refresh updates both.
                    mViewModel.refresh()
                }
            }
            // Inflated once and reused as the custom view of tab 1; its desc child gets the tip
            // popup below.
            val callRecordingRecordsView = LayoutInflater.from(this@OrderDetailActivity).inflate(
                R.layout.item_tab_order_detail_call_recording_record,
                null
            )
            // The adapter holds exactly two fragments, so positions 0 and 1 cover every tab.
            TabLayoutMediator(
                tabLayout,
                pager
            ) { tab, position ->
                when (position) {
                    0 -> tab.text = "订单记录"
                    1 -> {
                        tab.customView = callRecordingRecordsView
                    }
                }
            }.attach()
            initCallbackNumDescPopupWindow(header.callbackNumDesc)
            val desc = callRecordingRecordsView.findViewById<View>(R.id.desc)
            initCallRecordingDescPopupWindow(desc)
            // The decrypted number arrives through phone, which the observer above copies to the
            // clipboard.
            header.decryptMobile.setOnClickListener {
                mViewModel.getDecryptMobile()
            }
        }
    }

    override fun onDestroy() {
        // The view model can outlive the activity and would otherwise keep this callback, and the
        // activity with it.
        mViewModel.user.removeOnPropertyChangedCallback(userCallback)
        super.onDestroy()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Only tabs whose custom view has a title view change colour, so the text-only first tab is
     * untouched.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#1fb081"))
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#0b0f12"))
    }

    /**
     * Serves a prebuilt list, so createFragment returns the same instance each time for a given
     * position.
     */
    class PagerAdapter(val fragments: List<Fragment>, activity: FragmentActivity) :
        FragmentStateAdapter(activity) {

        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int) = fragments[position]
    }

    companion object {

        /**
         * Shared by navigateEditRemark and onActivityResult to match the remark result.
         */
        private const val INTENT_REQUEST_CODE = 1
    }
}
