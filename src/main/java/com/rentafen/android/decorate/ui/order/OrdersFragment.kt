/*
 * Shows one page of appointment users for a given userStatus; the same fragment also serves as the
 * search-result page. newInstance packs the arguments, onCreate copies them into fields, and the
 * lazy mViewModel passes those fields to OrdersViewModel when it is first read. Filter bar choices
 * write fields on mViewModel.source and then refresh it. mAdapter wires each bound row: tapping
 * opens the detail page, and footer buttons start a call or open the remark editor, whose OK
 * result refreshes the list. A call runs CallOut, then getUserPhone for the number, then
 * onPhoneCallSuccess, which saves the user's intent and opens the remark editor on the next
 * resume.
 */
package com.rentafen.android.decorate.ui.order

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.http3.ApiCall
import com.alibaba.fastjson.JSONObject
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.common.ktx.doOnNextResume
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.databinding.FragmentUnhandledOrdersBinding
import com.rentafen.android.decorate.databinding.ItemAppointmentUserFooterBinding
import com.rentafen.android.decorate.databinding.ItemAppointmentUserFooterToBeCommunicateBinding
import com.rentafen.android.decorate.databinding.ItemAppointmentUserHeaderBinding
import com.rentafen.android.decorate.databinding.ItemAppointmentUserHeaderUserManagementBinding
import com.rentafen.android.decorate.databinding.ItemOrdersEmptyBinding
import com.rentafen.android.decorate.databinding.ItemOrdersHandledEmptyBinding
import com.rentafen.android.decorate.databinding.ItemOrdersSearchResultEmptyBinding
import com.rentafen.android.decorate.ui.callout.CallOut
import com.rentafen.android.decorate.ui.callout.EnableTelephoneCallOutTipsFragment
import com.rentafen.android.decorate.ui.remark.RemarkActivity
import com.rentafen.broker.widget.filterbar.adapter.FilterDataTabAdapter
import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.DoubleCondition
import com.rentafen.broker.widget.filterbar.model.DoubleFilterData
import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.model.SingleFilterData
import com.rentafen.broker.widget.toast.Toast
import com.dortefen.wchat.utils.ClipboradUtils
import util.DensityUtil
import app.chat.event.CodeHolder
import listener.FilterConfirmListener
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.launcher.ARouter
import api.AccountApi
import app.http.SimpleSubscriber
import factory.BaseFilterViewFactory as TabViewFactory
import app.util.Tracker

private const val ARG_USER_STATUS = "userStatus"
private const val ARG_SEARCH_RESULT = "searchResult"
private const val ARG_SEARCH_REMARK = "remark"
private const val ARG_SEARCH_REMARK_NAME = "remarkName"
private const val ARG_SEARCH_ORDER_ID = "orderId"
/**
 * Request code shared by navigateEditRemark and onActivityResult.
 */
private const val REQUEST_EDIT = 1


class OrdersFragment : BaseFragment() {

    private lateinit var mBinding: FragmentUnhandledOrdersBinding

    /**
     * Tab titles by index: intent, staff, callback count. Each is set as the tabTitle of one
     * filter data object and shown as the indicator text when an option with an empty identify is
     * picked.
     */
    private val titles = arrayOf("跟进状态", "员工", "回拨次数")

    /**
     * Both margins are 10dp, converted to pixels once when the fragment is constructed.
     */
    private val mTopBottomMargin = 10.dp.toInt()
    private val mLeftRightMargin = 10.dp.toInt()

    fun closeFilterBar(isFilterDone: Boolean) {
        // OrdersActivity may call this before the view exists, so nothing happens until
        // onCreateView has assigned mBinding.
        if (::mBinding.isInitialized) {
            mBinding.filterBar.collapse(isFilterDone)
        }
    }

    /**
     * Lazy so that the factory reads userStatus and the other fields only after onCreate has
     * copied the arguments; reading it before that would build the view model with the defaults.
     * ViewModelProvider scopes it to this fragment, and the factory runs only when no
     * OrdersViewModel exists yet.
     */
    val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return OrdersViewModel(
                    userStatus,
                    remark,
                    remarkName,
                    orderId,
                    isSearchResultPage
                ) as T
            }
        }).get(OrdersViewModel::class.java)
    }
    /**
     * Defaults that hold until onCreate reads the arguments.
     */
    private var userStatus = 1
    private var remark = ""
    private var remarkName = ""
    private var orderId = ""
    private var isSearchResultPage = false

    /**
     * Called by OrdersActivity when a CodeHolder event targets this page.
     */
    fun refreshSource() {
        mViewModel.source.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from the remark editor that carries data triggers a reload.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            mViewModel.source.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults stay. A missing key reads as 0 for getInt, false
        // for getBoolean and "" for the strings.
        arguments?.let {
            userStatus = it.getInt(BUNDLE_KEY_USER_STATUS)
            isSearchResultPage = it.getBoolean(BUNDLE_KEY_IS_SEARCH_RESULT_PAGE)
            remark = it.getString(BUNDLE_KEY_REMARK, "")
            remarkName = it.getString(BUNDLE_KEY_REMARK_NAME, "")
            orderId = it.getString(BUNDLE_KEY_ORDER_ID, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Once assigned here, closeFilterBar can reach the filter bar.
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_unhandled_orders,
            container,
            false
        )
        mBinding.let {
            it.viewModel = mViewModel
            // Binds LiveData to the view's lifecycle, so bound views stop updating when the view
            // is destroyed.
            it.lifecycleOwner = viewLifecycleOwner
            it.checkBox.setOnCheckedChangeListener { _, isChecked ->
                onAllianceFilterCheckChanged(isChecked)
            }
            it.recyclerView.setAdapter(mAdapter)
            it.recyclerView.addItemDecoration(mItemDecoration)
            // Only the userStatus 1 page lets the button hide the telephone tips layout.
            if (userStatus == 1) {
                it.iKnowTv.setOnClickListener { _ ->
                    it.telephoneTipsLayout.visibility = View.GONE
                }
            }
            it.searchBar.setOnClickListener {
                navigateToSearch()
            }
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a remark save, this page reloads. The userStatus 1 page also posts CodeHolder(2),
        // which OrdersActivity routes to a refresh of its second page.
        mViewModel.remarkSaveSuccessEvent.observe(viewLifecycleOwner) {
            mViewModel.source.refresh()

            if (userStatus == 1) {
                EventBus.getDefault().post(CodeHolder(2))
            }
        }
        mViewModel.toastEvent.observe(viewLifecycleOwner) {
            showToast(it)
        }
        // The show flag picks between opening the dialog with the event's message and dismissing
        // it.
        mViewModel.progressEvent.observe(viewLifecycleOwner) {
            if (it.show) {
                showProgressDialog(it.message)
            } else {
                dismissProgressDialog()
            }
        }
        // Runs after onCreateView because initFilterBar reads mBinding.
        initFilterBar()
        // Puts a new tips fragment into the tips container each time the view is created.
        childFragmentManager.beginTransaction()
            .replace(R.id.tips, EnableTelephoneCallOutTipsFragment.newInstance())
            .commit()
    }

    /**
     * Intent tab options. Their identify goes through toIntOrNull into userIntent, so "" becomes
     * null and "1001" becomes 1001.
     */
    private val intentFilterData = SingleFilterData().apply {
        list = listOf(
            BaseFilterType("", "不限", false),
            BaseFilterType("1001", "跟进中", false),
            BaseFilterType("1002", "跟进完成", false),
            BaseFilterType("3", "有意向", false)
        )
        tabTitle = titles[0]
    }

    /**
     * Snapshot of AccountManager.staffs taken when called, with each staff id as identify and an
     * option with an empty identify inserted at index 0.
     */
    private fun createStaffFilterData() = SingleFilterData().apply {
        list = AccountManager.staffs
            .map { BaseFilterType(it.id, it.bizUserInfo, false) }
            .toMutableList()
            .also { it.add(0, BaseFilterType("", "不限", false)) }
        tabTitle = titles[1]
    }

    /**
     * Callback count tab with two groups. The identify of each group, CALLBACK_NUM_7 or
     * CALLBACK_NUM_180, decides in onFilterConfirm which source field an option sets.
     */
    private val callbackNumFilterData = DoubleFilterData().apply {
        list = listOf(
            DoubleCondition().apply {
                list = listOf(
                    BaseFilterType("1", "不限", false),
                    BaseFilterType("2", "0次", false),
                    BaseFilterType("3", "1次", false),
                    BaseFilterType("4", "2次", false),
                    BaseFilterType("5", "3次", false),
                    BaseFilterType("6", "3次以上", false))
                identify = CALLBACK_NUM_7
                text = "近7天"
                isChecked = false
            },
            DoubleCondition().apply {
                list = listOf(
                    BaseFilterType("0", "不限", false),
                    BaseFilterType("1", "5次以下", false),
                    BaseFilterType("2", "5-10次", false),
                    BaseFilterType("3", "10次以上", false))
                identify = CALLBACK_NUM_180
                text = "近180天"
                isChecked = false
            }
        )
        tabTitle = titles[2]
    }

    /**
     * Built when the fragment is constructed, and the staff tab is added only for managers. Tab
     * positions are therefore intent 0, staff 1 and callback 2 for managers, and intent 0 and
     * callback 1 otherwise. onFilterConfirm checks isManage again and must reach the same answer.
     */
    private var mFilterData: ArrayList<FilterData> = ArrayList<FilterData>().apply {
        add(intentFilterData)

        if (AccountManager.isManage()) {
            add(createStaffFilterData())
        }

        add(callbackNumFilterData)
    }

    private fun initFilterBar() {
        mBinding.filterBar.let {
            // The mini popup's bottom padding is 35% of screen height, e.g. 700px on a 2000px-tall
            // screen.
            it.setMiniPopupBottomPadding((DensityUtil.getScreenHeight(activity) * 0.35).toInt())
            it.setFilterTabAdapter(
                FilterDataTabAdapter(context, mFilterData, TabViewFactory(), object : FilterConfirmListener {
                    override fun onFilterConfirm(position: Int, title: String?, value: BaseFilterType?) {
                        if (title != null && value != null) {
                            this@OrdersFragment.onFilterConfirm(position, title, value)
                        }
                    }

                    override fun onMultiFilterConfirm(position: Int, values: MutableList<BaseFilterType>) {}
                })
            )
        }
    }

    private fun onFilterConfirm(position: Int, title: String, value: BaseFilterType) {
        // Marks the bar as done and jumps the list to the top before the source changes.
        closeFilterBar(true)
        mBinding.recyclerView.scrollToPosition(0)
        var indicatorText = title
        // Picking the option with an empty identify resets the indicator to the tab's own title.
        if (value.identify.isEmpty()) indicatorText = titles[position]
        mBinding.filterBar.setIndicatorTextAtPosition(position, indicatorText, true)

        // Position 0 is always the intent tab, whether or not the staff tab exists.
        if (position == 0) {
            Tracker.trackEvent(90L)
            refreshIntent(value.identify.toIntOrNull())
        } else {
            // 员工
            val staffAction = {
                Tracker.trackEvent(91L)
                mViewModel.source.staff = value.identify
                mViewModel.source.refresh()
            }
            // 更新回拨次数筛选
            val callbackAction = {
                val text = value.parent?.identify
                if (text == CALLBACK_NUM_7) {
                    // A 7-day choice clears the 180-day field and the reverse, so at most one
                    // callback filter is sent. If the parent identify matches neither, both fields
                    // stay as they were but the source still refreshes.
                    mViewModel.source.callbackNum7 = value.identify
                    mViewModel.source.callbackNum180 = null
                }
                else if (text == CALLBACK_NUM_180) {
                    mViewModel.source.callbackNum7 = null
                    mViewModel.source.callbackNum180 = value.identify
                }
                mViewModel.source.refresh()
            }
            // The callback tab sits at position 2 for managers and at 1 otherwise, matching how
            // mFilterData was built.
            if (AccountManager.isManage()) {
                when (position) {
                    // 员工
                    1 -> staffAction()
                    // 回拨次数
                    2 -> callbackAction()
                }
            } else {
                when (position) {
                    // 回拨次数
                    1 -> callbackAction()
                }
            }
        }
    }

    private fun refreshIntent(intent: Int?) {
        // Choosing the same intent twice refreshes only once. Staff and callback choices refresh
        // every time.
        if (mViewModel.source.userIntent != intent) {
            mViewModel.source.userIntent = intent
            mViewModel.source.refresh()
        }
    }

    /**
     * Rows from OrdersDataSourceTransformer are Header, Content or Footer, each carrying its
     * AppointmentUser; empty and no-network rows come as other bindings. Listeners are set again
     * on every bind, so a recycled view always acts for its current row.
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
            // Any other row gives null here, so it gets no row click or footer actions.
            val data = when (item) {
                is Item.Header -> item.data
                is Item.Content -> item.data
                is Item.Footer -> item.data
                else -> null
            }
            data?.let { appointmentUser ->
                binding.root.setOnClickListener {
                    // Opens the detail page with the user's id and this page's userStatus.
                    val intent = Intent(activity, OrderDetailActivity::class.java)
                    intent.putExtra("id", appointmentUser.id)
                    intent.putExtra("userStatus", userStatus)
                    startActivity(intent)
                }
                // Only the binding types below get extra actions; each binding class matches at
                // most one branch.
                if (binding is ItemAppointmentUserFooterBinding) {
                    binding.footerButton2.setOnClickListener {
                        Tracker.trackEvent(50L)
                        navigateEditRemark(appointmentUser)
                    }
                    binding.footerButton1.setOnClickListener {
                        Tracker.trackEvent(49L)
                        onClickCallPhone(appointmentUser)
                    }
                }
                // 待拨打电话
                else if (binding is ItemAppointmentUserFooterToBeCommunicateBinding) {
                    binding.expired.setOnClickListener {
                        Tracker.trackEvent(49L)
                        onClickCallPhone(appointmentUser)
                    }
                }
                // 属于个人复制用户名
                else if (binding is ItemAppointmentUserHeaderBinding) {
                    ClipboradUtils.bindClipboardTips(binding.nameText) {
                        ClipData.newPlainText(null, binding.nameText.text.toString())
                    }
                }
                // 属于管理员复制用户名
                else if (binding is ItemAppointmentUserHeaderUserManagementBinding) {
                    ClipboradUtils.bindClipboardTips(binding.userName) {
                        ClipData.newPlainText(null, binding.userName.text.toString())
                    }
                }
            }
            // Retry on the no-network row reloads the source.
            if (binding is ViewCommNoNetworkBinding) {
                binding.tvTryAgain.setOnClickListener {
                    mViewModel.source.refresh()
                }
            }

            if (binding is ItemOrdersSearchResultEmptyBinding) {
                binding.clearText.setOnClickListener {
                   // Does nothing when the host does not implement ClearSearchConditions.
                   val activity = this@OrdersFragment.activity as? ClearSearchConditions
                   activity?.onClearSearchConditions()
                }
            }

            // Binding either empty row asks the host to switch to its second tab straight away,
            // with no tap. Hosts that don't implement ChangeTab are skipped.
            if (binding is ItemOrdersEmptyBinding || binding is ItemOrdersHandledEmptyBinding) {
                val activity = this@OrdersFragment.activity as? ChangeTab
                activity?.changeTabOnEmpty()
            }

            if (binding is ItemOrdersEmptyBinding) {
                // The action button repeats the tab switch when tapped.
                binding.actionButton.setOnClickListener {
                    activity?.let {
                        val activity = it as ChangeTab
                        activity.changeTabOnEmpty()
                    }
                }
            }
        }
    }

    /**
     * 跳转修改备注信息
     */
    private fun navigateEditRemark(data: AppointmentUser) {
        // All ids go as string extras, with "app" as biz.
        val intent = Intent(activity, RemarkActivity::class.java)
        intent.putExtra("biz", "app")
        intent.putExtra("bizId", data.id.toString())
        intent.putExtra("userId", data.userId.toString())
        intent.putExtra("userType", data.fromType.toString())
        intent.putExtra("userStatus", userStatus.toString())
        // REQUEST_EDIT is what onActivityResult checks. The list refreshes only on RESULT_OK
        // with non-null data.
        startActivityForResult(intent, REQUEST_EDIT)
    }

    private fun navigateToSearch() {
        // 获取搜索页
        ARouter.getInstance().build("/customer/search")
            // 允许通过备注搜索
            .withBoolean("queryViaRemark", true)
            // 允许通过备注名搜索
            .withBoolean("queryViaRemarkName", true)
            // 允许通过订单号搜索
            .withBoolean("queryViaOrderId", true)
            // 跳转到结果页
            .withString("nextPage", "/customer/orders/searchResult")
            .withString("type", "orders")
            // 开始跳转
            .navigation()
    }

    private val mItemDecoration = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Returns -1 when the view has no adapter position yet, and such views keep zero
            // offsets.
            val position = parent.getChildAdapterPosition(view)
            outRect.setEmpty()
            if (position == -1) {
                return
            }
            val adapter = parent.adapter
            val viewType = adapter?.getItemViewType(position)
            // The view type is compared with layout ids, so empty, no-network and search-empty
            // rows get no margins.
            if (viewType == R.layout.view_comm_empty || viewType == R.layout.view_comm_no_network
                || viewType == R.layout.item_orders_empty
                || viewType == R.layout.item_orders_handled_empty
                || viewType == R.layout.item_orders_search_result_empty) {
                outRect.setEmpty()
            } else {
                // Example: on the userStatus 1 page, row 0 gets a 10dp top; every other row gets 0
                // top and 0 bottom, with 10dp left and right.
                val topMargin = if (position == 0 && userStatus == 1) mTopBottomMargin else 0
                outRect.top = topMargin
                outRect.bottom = 0
                outRect.left = mLeftRightMargin
                outRect.right = mLeftRightMargin
            }
        }
    }

    /** 拨打电话 */
    private fun onClickCallPhone(appointmentUser: AppointmentUser) {
        // The first lambda supplies the number through getUserPhone, and the second runs after a
        // successful call. The id pair differs by page: 104 and 103 on the userStatus 1 page, 106
        // and 105 otherwise.
        CallOut.call(childFragmentManager,
            Pair(
                if (userStatus == 1) 104L else 106L,
                if (userStatus == 1) 103L else 105L),
            { type, callback ->
                getUserPhone(appointmentUser, type, callback)
            },
            {
                onPhoneCallSuccess(appointmentUser)
            })
    }

    /**
     * 获取用户电话
     */
    private fun getUserPhone(appointmentUser: AppointmentUser, type: String, callback: (String) -> Unit) {
        // The dialog is dismissed on both onError and onNext.
        showProgressDialog("")
        ApiCall.create(AccountApi::class.java) {
            // CallOut.TYPE_PHONE dials via the shop phone. Any other type uses the account's line
            // phone, or "" when no user info is loaded.
            val userLine: String? = if (CallOut.TYPE_PHONE == type) {
                appointmentUser.shopPhone
            } else {
                AccountManager.userInfo?.linePhone ?: ""
            }

            // fromType becomes two flags: 2 gives "1","0", 3 or more gives "0","1", and 1 gives
            // "0","0".
            it.queryUserPhone(
                userLine,
                appointmentUser.cityId.toString(),
                if (appointmentUser.fromType == 2) "1" else "0",
                if (appointmentUser.fromType >= 3) "1" else "0",
                appointmentUser.shopId.toString(),
                appointmentUser.userId.toString(),
                "appOrder",
                appointmentUser.orderId.toString(),
                type
            )
        }.execute(object : SimpleSubscriber<JSONObject?>() {
            override fun onError(e: Throwable) {
                dismissProgressDialog()
                Toast.show(e.getMsg("获取用户电话失败"))
            }

            override fun onNext(jsonObject: JSONObject?) {
                dismissProgressDialog()
                // This page's userStatus is written onto the user before the number is handed to
                // CallOut. A missing userPhone passes "".
                appointmentUser.userStatus = userStatus
                callback(jsonObject?.getString("userPhone") ?: "")

            }
        })
    }

    /**
     * 拨打电话成功
     */
    private fun onPhoneCallSuccess(appointmentUser: AppointmentUser) {
        // The intent is saved now, and the remark editor opens only when the activity next
        // resumes, after the call returns. The editor's OK result then refreshes the list.
        mViewModel.saveUserIntentAfterPhoneCall(appointmentUser)
        activity?.doOnNextResume {
            navigateEditRemark(appointmentUser)
        }
    }

    private fun onAllianceFilterCheckChanged(isChecked: Boolean) {
        // Forwards the checkbox state to the view model, which owns the alliance filter.
        mViewModel.setIsAlliance(isChecked)
    }

    companion object {

        /** 回拨次数 相关 **/
        private const val CALLBACK_NUM_7      = "callbackNum7"
        /**
         * Group identifiers shared by the callback filter data and callbackAction in
         * onFilterConfirm.
         */
        private const val CALLBACK_NUM_180    = "callbackNum180"

        /**
         * Keys written by newInstance and read back in onCreate.
         */
        private const val BUNDLE_KEY_USER_STATUS = "userStatus"
        private const val BUNDLE_KEY_IS_SEARCH_RESULT_PAGE = "searchResult"
        private const val BUNDLE_KEY_REMARK = "remark"
        /** 备注名 */
        private const val BUNDLE_KEY_REMARK_NAME = "remarkName"
        /** 订单号 */
        private const val BUNDLE_KEY_ORDER_ID = "orderId"

        /**
         * OrdersActivity passes userStatus 1 and 2, and the search-result activity passes 2 with
         * searchResult true and its query strings.
         */
        fun newInstance(
            userStatus: Int,
            searchResult: Boolean = false,
            remark: String = "",
            remarkName: String = "",
            orderId: String = ""
        ) = OrdersFragment().apply {
            arguments = Bundle().apply {
                putInt(BUNDLE_KEY_USER_STATUS, userStatus)
                putBoolean(BUNDLE_KEY_IS_SEARCH_RESULT_PAGE, searchResult)
                putString(BUNDLE_KEY_REMARK, remark)
                putString(BUNDLE_KEY_REMARK_NAME, remarkName)
                putString(BUNDLE_KEY_ORDER_ID, orderId)
            }
        }
    }
}
