/*
 * Shows a paged, filterable list of customers from CustomerManagementListDataSource, optionally
 * narrowed by remark and remarkName arguments. The filter bar is built only after
 * CustomerManagementListViewModel posts the filter config. It has four tabs: contact status, time,
 * callback count, and a "more" tab grouping estimate type, area and stage. Their confirm callbacks
 * write filter values into the view model and refresh the source. Tapping a row opens
 * CustomerInfoActivity for a result, and the edited item it returns replaces the row by id.
 */
package com.rentafen.android.decorate.ui.customers

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.Tracker
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.http.response.AckFilterConfig
import com.rentafen.android.decorate.common.http.response.Config
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.common.source.CustomerManagementListDataSource
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem
import com.rentafen.android.decorate.databinding.FragmentCustomerManagementListBinding
import com.rentafen.android.decorate.databinding.ItemCustomerManagementBinding
import com.rentafen.android.decorate.ui.callout.EnableTelephoneCallOutTipsFragment
import com.rentafen.android.decorate.ui.customers.filter.DecorateFilterViewFactory
import com.rentafen.android.decorate.ui.customers.filter.MultiTypeFilterData
import com.rentafen.android.decorate.ui.customers.filter.MultiTypeFilterItem
import com.rentafen.android.decorate.ui.grab.GrabCustomersListActivity
import com.rentafen.android.decorate.ui.order.ClearSearchConditions
import com.rentafen.broker.widget.filterbar.adapter.FilterDataTabAdapter
import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.DoubleCondition
import com.rentafen.broker.widget.filterbar.model.DoubleFilterData
import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.model.SingleFilterData
import com.dortefen.wchat.utils.ClipboradUtils
import com.dortefen.wmda.autobury.WmdaAgent
import listener.FilterConfirmListener
import util.DensityUtil
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

private const val ARG_REMARK = "remark"
private const val ARG_REMARK_NAME = "remarkName"
private const val REQUEST_EDIT = 1


/**
 * 客户管理 - 客户管理列表
 *
 *
 */
class CustomerManagementListFragment : Fragment() {
    private lateinit var binding: FragmentCustomerManagementListBinding

    /**
     * Reads remark and remarkName when the view model is first created; viewModel is lazy and
     * first used in onViewCreated, after onCreate has copied both from the arguments.
     */
    private val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CustomerManagementListViewModel(remark, remarkName) as T
        }
    }
    private val viewModel by lazy {
        ViewModelProvider(this, factory).get(CustomerManagementListViewModel::class.java)
    }

    private var topBottomMargin: Int = 8.dp.toInt()
    private var leftRightMargin: Int = 10.dp.toInt()
    private var lastItemBottomMargin: Int = 23.dp.toInt()
    private var remark = ""
    private var remarkName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        WmdaAgent.onSupportFragmentCreated(this)
        super.onCreate(savedInstanceState)

        // Without arguments, or for a missing key, both filters stay empty strings.
        arguments?.let {
            remark = it.getString(ARG_REMARK, "")
            remarkName = it.getString(ARG_REMARK_NAME, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_customer_management_list, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // 配置RecyclerView(间距)
        binding.recyclerView.addItemDecoration(itemDecoration)
        // 配置RecyclerView(adapter)
        binding.recyclerView.adapter = adapter

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // A null config is ignored; each non-null value rebuilds the filter bar and triggers a
        // refresh.
        viewModel.ackFilterConfig.observe(viewLifecycleOwner) {
            if (it != null) {
                initFilterBar(it)
            }
        }

        childFragmentManager.beginTransaction()
            .replace(R.id.tips, EnableTelephoneCallOutTipsFragment.newInstance())
            .commit()


    }

    /**
     * 顶部过滤栏
     */
    private var filterData: List<FilterData> = arrayListOf()
    /**
     * Indices 0 to 3 are the tab titles in filter bar order, and 4 to 6 title the groups inside
     * the 更多 tab. onFilterConfirm, onMultiFilterConfirm and the empty view's reset all index this
     * array by tab position.
     */
    private val filterTitles = arrayOf("跟进状态", "抢客时间", "回拨次数", "更多", "装修类型", "面积", "拿房情况")
    /**
     * These ids are passed unchanged to filterCpCreateTime; clearFilters resets the same field to
     * "0", the id of the 不限 entry here.
     */
    private val timeFilterData = SingleFilterData().apply {
        list = listOf(
            BaseFilterType("0", "不限", false),
            BaseFilterType("1", "1周内", false),
            BaseFilterType("2", "1月内", false),
            BaseFilterType("3", "1-3个月", false),
            BaseFilterType("4", "3-6个月", false),
            BaseFilterType("5", "6个月以上", false),
        )
        tabTitle = filterTitles[1]
    }
    /**
     * Two callback-count windows, 7 and 180 days, share tab 2. onFilterConfirm matches their
     * identify values against confirm.parent to decide which window a choice belongs to.
     */
    private val callbackNumFilterData = run {
        val condition7 = DoubleCondition().apply {
            list = listOf(
                BaseFilterType("1", "不限", false),
                BaseFilterType("2", "0次", false),
                BaseFilterType("3", "1次", false),
                BaseFilterType("4", "2次", false),
                BaseFilterType("5", "3次", false),
                BaseFilterType("6", "3次以上", false),
            )
            identify = "callbackNum7"
            text = "近7天"
            isChecked = false
        }
        val condition180 = DoubleCondition().apply {
            list = listOf(
                BaseFilterType("0", "不限", false),
                BaseFilterType("1", "5次以下", false),
                BaseFilterType("2", "5-10次", false),
                BaseFilterType("3", "10次以上", false),
            )
            identify = "callbackNum180"
            text = "近180天"
            isChecked = false
        }
        DoubleFilterData().apply {
            list = listOf(condition7, condition180)
            tabTitle = filterTitles[2]
        }

    }

    /**
     * 类似divider效果
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        // Example: a normal row at position 0 gets 8dp top, 8dp bottom and 10dp sides; at position
        // 3 it gets 0 top, so rows sit 8dp apart. Empty and no-network views get no offsets.
        // Whatever its type, the last item's bottom becomes 23dp.
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Views being removed or not yet bound have no adapter position and keep the offsets
            // set by super.
            if (position == RecyclerView.NO_POSITION) return

            parent.adapter?.also adapter@{ adapter ->
                val viewType = adapter.getItemViewType(position)
                outRect.setEmpty()
                when (viewType) {
                    R.layout.view_comm_empty, R.layout.view_comm_no_network -> {
                        outRect.setEmpty()
                    }
                    else -> {
                        outRect.apply {
                            top = if (position == 0) topBottomMargin else 0
                            bottom = topBottomMargin
                            left = leftRightMargin
                            right = leftRightMargin
                        }
                    }
                }

                if (position == adapter.itemCount - 1) {
                    outRect.bottom = lastItemBottomMargin
                }
            }
        }
    }

    private val adapter = object : BindingRecyclerViewAdapter<Any>() {
        override fun onBindBinding(
            binding: ViewDataBinding,
            variableId: Int,
            @LayoutRes layoutRes: Int,
            position: Int,
            item: Any
        ) {
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            when (binding) {
                is ItemCustomerManagementBinding -> {
                    binding.root.setOnClickListener {
                        // REQUEST_EDIT is the one onActivityResult checks before taking the
                        // edited item back.
                        startActivityForResult(
                            Intent(activity, CustomerInfoActivity::class.java).apply {
                                putExtra("data", binding.item)
                            }, REQUEST_EDIT
                        )
                    }
                    ClipboradUtils.bindClipboardTips(binding.remarkNameView) {
                        ClipData.newPlainText(null, binding.remarkNameView.text.toString())
                    }

                }
                is ViewCommNoNetworkBinding -> {
                    binding.tvTryAgain.setOnClickListener {
                        (viewModel.source as CustomerManagementListDataSource).refresh()
                    }
                }
                is ViewCommEmptyBinding -> {
                    // Resets every built tab and restores its default title, clears the view model
                    // filters, reloads, and lets a ClearSearchConditions host clear its own
                    // search. Before initFilterBar runs, filterData is empty and only the view
                    // model is cleared.
                    binding.titleText.setOnClickListener {
                        val count = filterData.size
                        for (index in 0 until count) {
                            filterData[index].resetCondition()
                            this@CustomerManagementListFragment.binding.filterBar.apply {
                                setIndicatorTextAtPosition(index, filterTitles[index], false)
                            }
                        }
                        viewModel.clearFilters()
                        (viewModel.source as CustomerManagementListDataSource).refresh()
                        (activity as? ClearSearchConditions)?.onClearSearchConditions()
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_REMARK = "remark"
        private const val ARG_REMARK_NAME = "remarkName"

        /**
         * This method will get fragment`s instance.
         */
        fun newInstance(remark: String = "", remarkName: String = "") =
            CustomerManagementListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_REMARK, remark)
                    putString(ARG_REMARK_NAME, remarkName)
                }
            }
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Before onCreateView, binding is not initialized and the access throws; runCatching drops
        // that, so callers such as CustomerManagementActivity can call this early.
        runCatching {
            binding.refreshLayout.autoRefresh()
        }
    }

    /**
     * Returns 0 when isNavigationBarShow finds no bar; otherwise it returns the system dimen
     * navigation_bar_height. The context must be an Activity, or the cast throws.
     */
    private fun getNavigationBarHeight(activity: Context): Int {
        val act = activity as Activity
        return if (!isNavigationBarShow(act)) {
            0
        } else {
            val resources = act.resources
            resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"))
        }
    }

    // 可见区域高度与屏幕高度减去状态栏高度不一致时，认为导航栏在显示
    private fun isNavigationBarShow(activity: Activity): Boolean {
        val rect = Rect()
        try {
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            return false
        }
        // Example: a visible frame of 2000px, a 2160px screen and an 80px status bar give 2000 !=
        // 2080, so a bar counts as shown; a frame of 2080px would mean none.
        val height = rect.height()
        val statusBarHeight = DensityUtil.getStatusBarHeight(activity)
        return height != DensityUtil.getScreenHeight(activity) - statusBarHeight
    }

    private fun initFilterBar(ackFilterConfig: AckFilterConfig) {
        activity?.also { ctx ->

            if (ctx is GrabCustomersListActivity) {
                ctx.setRuleUrl(ackFilterConfig.ruleUrl ?: "")
            }

            val simpleFilterData = { config: List<Config>, tabIndex: Int ->
                SingleFilterData().apply {
                    list = config.map { BaseFilterType(it.id.toString(), it.name, false) }
                    tabTitle = filterTitles[tabIndex]
                }
            }

            // Each option points back through extra to its group item; onMultiFilterConfirm uses
            // this to tell area, estimate type and stage choices apart inside one confirmed list.
            val multiTypeFilterData = { identify: String, config: List<Config>, tabIndex: Int ->
                MultiTypeFilterItem(
                    identify, filterTitles[tabIndex],
                    config.map { BaseFilterType(it.id.toString(), it.name, false) }
                ).also { item ->
                    item.list.forEach {
                        it.extra = item
                    }
                }
            }

            // Tab order here must match filterTitles and the tabIndex cases in onFilterConfirm and
            // onMultiFilterConfirm: 0 is contact status from the config, 1 is time, 2 is callback
            // count, and 3 is the grouped tab.
            filterData = arrayListOf(
                simpleFilterData(ackFilterConfig.intentionStatus, 0),
                timeFilterData,
                callbackNumFilterData,
                MultiTypeFilterData().apply {
                    list = listOf(
                        multiTypeFilterData("estimateType", ackFilterConfig.estimateType, 4),
                        multiTypeFilterData("area", ackFilterConfig.area, 5),
                        multiTypeFilterData("stage", ackFilterConfig.stage, 6),
                    )
                    tabTitle = filterTitles[3]
                }
            )

            val adapter = FilterDataTabAdapter(ctx, filterData,
                DecorateFilterViewFactory(),
                object : FilterConfirmListener {
                    override fun onFilterConfirm(
                        tabIndex: Int,
                        tabTitle: String?,
                        confirm: BaseFilterType?
                    ) {
                        // Null titles or selections are dropped before they reach the fragment's
                        // handlers.
                        if (tabTitle != null && confirm != null) {
                            this@CustomerManagementListFragment
                                .onFilterConfirm(tabIndex, tabTitle, confirm)
                        }
                    }

                    override fun onMultiFilterConfirm(
                        tabIndex: Int,
                        confirm: List<BaseFilterType>?
                    ) {
                        if (confirm != null) {
                            this@CustomerManagementListFragment
                                .onMultiFilterConfirm(tabIndex, confirm)
                        }
                    }
                })


            this@CustomerManagementListFragment.binding.filterBar.apply {
                setFilterTabAdapter(adapter)
            }
            // Loads the list once the filter bar exists, through the refresh layout rather than
            // through the source directly.
            this@CustomerManagementListFragment.binding.refreshLayout.autoRefresh()
        }
    }

    private fun onFilterConfirm(
        tabIndex: Int,
        tabTitle: String,
        confirm: BaseFilterType
    ) {
        // Selections arriving while the host activity is destroyed or finishing are ignored; a
        // null activity passes through.
        when {
            (activity != null && activity!!.isDestroyed) ||
                    (activity != null && activity!!.isFinishing) -> {
                return
            }
        }

        binding.filterBar.collapse(true)
        binding.recyclerView.scrollToPosition(0)
        // A choice with a null or empty identify shows the tab's default title; any other choice
        // shows the chosen title, both with the flag set to true.
        binding.filterBar.setIndicatorTextAtPosition(
            tabIndex,
            if (confirm.identify.isNullOrEmpty())
                filterTitles[tabIndex] else tabTitle,
            true
        )


        val tab = filterTitles.getOrNull(tabIndex)
        when (tabIndex) {
            0 -> {
                Tracker.trackEvent(96L)
                viewModel.filterContactStatus(confirm.identify)
                viewModel.source.refresh()
            }

            1 -> {
                viewModel.filterCpCreateTime(confirm.identify)
                viewModel.source.refresh()
            }
            2 -> {
                val parent = confirm.parent

                // Choosing in one window clears the other, so at most one callback count filter is
                // set. A parent with another identify, or none, changes neither, but the source
                // still reloads.
                when (parent?.identify) {
                    "callbackNum7" -> {
                        viewModel.filterCallbackNum7(confirm.identify)
                        viewModel.filterCallbackNum180(null)
                    }
                    "callbackNum180" -> {
                        viewModel.filterCallbackNum7(null)
                        viewModel.filterCallbackNum180(confirm.identify)
                    }
                }

                viewModel.source.refresh()
            }

            else -> {}
        }
    }

    private fun onMultiFilterConfirm(
        tabIndex: Int,
        confirm: List<BaseFilterType>
    ) {

        if (
            (activity != null && activity!!.isDestroyed) ||
            (activity != null && activity!!.isFinishing)
        ) {
            return
        }

        binding.filterBar.collapse(true)
        // Only the grouped tab 3 is handled; for other indices the bar just collapses.
        if (tabIndex == 3) {

            // Returns the identify of the first confirmed option whose group carries the given
            // identifier, or "-1" when that group has no pick.
            fun identifyFor(identify: String) =
                confirm.find {
                    if (it.extra != null) {
                        (it.extra as? MultiTypeFilterItem)?.identifier == identify
                    } else {
                        false
                    }
                }?.identify ?: "-1"

            // Old values are captured before the reset so that the comparison below can tell
            // whether anything changed.
            val oldArea = viewModel.area
            val oldEstimate = viewModel.estimateType
            val oldStage = viewModel.stage
            // reset all filter
            viewModel.filterArea("-1")
            viewModel.filterEstimateType("-1")
            viewModel.filterStage("-1")

            val area = identifyFor("area")
            val estimate = identifyFor("estimateType")
            val stage = identifyFor("stage")

            // Example: area was "-1" and the user picks area option "3" with nothing else, so area
            // changes and needRefresh is true. Confirming the same picks again leaves all three
            // unchanged and skips the reload.
            val areaChanged = oldArea.let {
                if (it == area) {
                    false
                } else {
                    true
                }
            }


            val stageChanged = oldStage.let {
                if (it == stage) {
                    false
                } else {
                    true
                }
            }

            val estimateTypeChanged = oldEstimate.let {
                if (it == estimate) {
                    false
                } else {
                    true
                }
            }

            val needRefresh = areaChanged || estimateTypeChanged || stageChanged
            viewModel.filterArea(area)
            viewModel.filterEstimateType(estimate)
            viewModel.filterStage(stage)

            // With two options picked the tab reads "更多(2)" and is flagged; with none it shows the
            // plain title unflagged.
            binding.filterBar.setIndicatorTextAtPosition(
                tabIndex,
                filterTitles[tabIndex].let {
                    if (confirm.isNotEmpty()) "${it}(${confirm.size})" else it
                },
                confirm.isNotEmpty()
            )

            if (needRefresh) {
                binding.recyclerView.scrollToPosition(0)
                viewModel.source.refresh()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Takes back the item that CustomerInfoActivity stored under "data" in its result and
        // swaps it into the list by id; other results are ignored.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            data.getSerializableExtra("data")?.also {
                if (it is CustomerManagementItem) {
                    viewModel.updateItem(it)
                }
            }
        }

    }

    /**
     * This and the lifecycle overrides below report to WmdaAgent before calling the superclass, as
     * onCreate does.
     */
    override fun onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        WmdaAgent.onSupportFragmentPaused(this)
        super.onPause()
    }

    override fun onResume() {
        WmdaAgent.onSupportFragmentResumed(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
