/*
 * Lists call-in records with a filter bar for follow-up status and, for managers only, for staff.
 * A filter choice is written through CallInViewModel onto CallInDataSource, and the source is then
 * refreshed. Tapping a row opens CallInDetailActivity, the second action opens the remark editor
 * and the first starts a phone call through CallOut; each stores the row's position in the view
 * model first. A returned RemarkSaveResult, from either screen or from the save after a call, is
 * applied by refreshRemark only while the record at that stored position still has the same id.
 */
package com.rentafen.android.decorate.ui.callin

import io.reactivex.rxjava3.core.Observable
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.Tracker
import io.reactivex.rxjava3.functions.Consumer
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.http.response.RemarkSaveResult
import com.rentafen.android.decorate.common.ktx.doOnNextResume
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.navigation
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.source.CallInDataSource
import com.rentafen.android.decorate.common.source.remote.CallInRecord
import com.rentafen.android.decorate.databinding.FragmentCallInBinding
import com.rentafen.android.decorate.databinding.ItemCallInBinding
import com.rentafen.android.decorate.ui.callout.CallOut
import com.rentafen.android.decorate.ui.callout.EnableTelephoneCallOutTipsFragment
import com.rentafen.android.decorate.ui.order.ClearSearchConditions
import com.rentafen.android.decorate.ui.order.FilterViewFactory
import com.rentafen.broker.widget.filterbar.adapter.FilterDataTabAdapter
import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.SingleFilterData
import com.rentafen.broker.widget.toast.Toast
import com.google.gson.JsonObject
import com.dortefen.wchat.utils.ClipboradUtils
import util.DensityUtil
import listener.FilterConfirmListener
import io.reactivex.rxjava3.schedulers.Schedulers
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import com.alibaba.android.arouter.launcher.ARouter
import app.http3.HttpManager
import api.AccountApi
import schedulers.MainLooperScheduler

/**
 * Argument keys; onCreate copies them into fields, which are then handed to the view model and its
 * data source.
 */
private const val ARG_REMARK = "remark"
private const val ARG_REMARK_NAME = "remarkName"

/**
 * Two request codes, which onActivityResult handles the same way.
 */
private const val REQUEST_EDIT_REMARK = 1
private const val REQUEST_VIEW_DETAIL = 2


class CallInFragment : BaseFragment() {

    companion object {

        /**
         * Both arguments default to empty, which is how CallInActivity calls it; the search result
         * screen passes the searched remark and remark name.
         */
        fun newInstance(remark: String = "", remarkName: String = ""): CallInFragment {
            val result = CallInFragment()
            result.arguments = Bundle().apply {
                putString(ARG_REMARK, remark)
                putString(ARG_REMARK_NAME, remarkName)
            }
            return result
        }
    }

    private lateinit var mBinding: FragmentCallInBinding
    private var remark = ""
    private var remarkName = ""

    /**
     * The factory reads remark and remarkName, so this must not be touched before onCreate has
     * copied the arguments. Its first use is in onViewCreated.
     */
    private val mViewModel: CallInViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CallInViewModel(remark, remarkName) as T
            }
        })[CallInViewModel::class.java]
    }
    /**
     * Inset in pixels for record rows.
     */
    private val mMargin = 10.dp.toInt()
    private val titles = arrayOf("跟进状态", "员工")
    /**
     * Status options; an option with an empty identify clears the filter, and onFilterConfirm then
     * shows the tab's own title.
     */
    private val intentFilterData = SingleFilterData().apply {
        list = listOf(
            BaseFilterType("", "不限", false),
            BaseFilterType("1", "未标记", false),
            BaseFilterType("1001", "跟进中", false),
            BaseFilterType("1002", "跟进完成", false),
            BaseFilterType("3", "有意向", false)
        )
        tabTitle = titles[0]
    }
    /**
     * The staff tab is added only for managers, so index 1 exists only then; the empty-state reset
     * checks isManage before using it.
     */
    private var mFilterData = arrayListOf(intentFilterData).also { filterData ->
        if (AccountManager.isManage()) {
            filterData.add(createStaffFilterData())
        }
    }

    /**
     * Builds staff options from AccountManager.staffs as they are at that moment, with an
     * empty-identify option inserted at index 0.
     */
    private fun createStaffFilterData(): SingleFilterData {
        return SingleFilterData().also { s ->
            val list = AccountManager.staffs.map { staff ->
                BaseFilterType(staff.id, staff.bizUserInfo, false)
            }.toMutableList()
            list.add(0, BaseFilterType("", "不限", false))
            s.list = list
            s.tabTitle = titles[1]
        }
    }

    /**
     * The item's view type is compared with layout ids, so placeholder rows are told apart by
     * their layout. Record rows get mMargin on the left, right and bottom, and the row at position
     * 0 also gets it on top. With 10 dp this means 10 dp above the first row and 10 dp between
     * rows. Empty and no-network rows get no inset, and views without an adapter position keep the
     * default offsets.
     */
    private val mItemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val adapter: RecyclerView.Adapter<*>? = parent.adapter
            val layoutId = adapter?.getItemViewType(position)
            outRect.setEmpty()
            if (layoutId != R.layout.view_comm_empty && layoutId != R.layout.view_comm_no_network) {
                outRect.top = if (position == 0) mMargin else 0
                outRect.bottom = mMargin
                outRect.left = mMargin
                outRect.right = mMargin
            } else {
                outRect.setEmpty()
            }
        }
    }

    private val mAdapter = object : BindingRecyclerViewAdapter<Any?>() {
        override fun onBindBinding(
            binding: ViewDataBinding,
            variableId: Int,
            @LayoutRes layoutRes: Int,
            position: Int,
            item: Any?
        ) {
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            when (binding) {
                is ItemCallInBinding -> {
                    // The detail screen builds its view model from these id, connect and callback
                    // extras.
                    binding.root.setOnClickListener {
                        if (item != null && item is CallInRecord) {
                            // Stored before leaving so refreshRemark can find this row when a
                            // result comes back.
                            mViewModel.currentOperatingPosition = position
                            val intent = Intent(activity, CallInDetailActivity::class.java)
                            intent.putExtra("id", item.id)
                            intent.putExtra("connect", item.connect)
                            intent.putExtra("callback", item.callback)
                            // REQUEST_VIEW_DETAIL is the detail screen. navigateEditRemark uses
                            // REQUEST_EDIT_REMARK, and onActivityResult accepts only these two.
                            startActivityForResult(intent, REQUEST_VIEW_DETAIL)
                        }
                    }
                    binding.secondActionView.setOnClickListener {
                        if (item != null && item is CallInRecord) {
                            mViewModel.currentOperatingPosition = position
                            navigateEditRemark(item.id.toString())
                        }
                    }
                    binding.firstActionView.setOnClickListener {
                        if (item != null && item is CallInRecord) {

                            Tracker.trackEventWithFiller(12L) { params ->
                                params["callId"] = item.id.toString()
                                params["calls_recall_source"] = "1"
                            }
                            mViewModel.currentOperatingPosition = position
                            onClickCallPhone(item)
                        }
                    }
                    //复制名称
                    ClipboradUtils.bindClipboardTips(binding.nameView) {
                        ClipData.newPlainText(null, binding.nameView.text.toString())
                    }
                }

                is ViewCommEmptyBinding -> {
                    // Clears every filter. The status tab and its label are reset, and the staff
                    // tab too for a manager. userIntent then takes the first option's empty
                    // identify and staff is cleared, followed by one refresh. The host activity,
                    // if it implements ClearSearchConditions, clears its search conditions too.
                    binding.titleText.setOnClickListener {
                        mFilterData[0].resetCondition()
                        mBinding.filterBar.setIndicatorTextAtPosition(0, titles[0], false)
                        if (AccountManager.isManage()) {
                            mFilterData[1].resetCondition()
                            mBinding.filterBar.setIndicatorTextAtPosition(1, titles[1], false)
                        }
                        mViewModel.userIntent = mFilterData[0].list[0].identify
                        mViewModel.staff = ""
                        (mViewModel.source as CallInDataSource).refresh()
                        (activity as? ClearSearchConditions)?.onClearSearchConditions()
                    }
                }

                is ViewCommNoNetworkBinding -> {
                    // Retries with the current filters unchanged.
                    binding.tvTryAgain.setOnClickListener {
                        (mViewModel.source as CallInDataSource).refresh()
                    }
                }
            }
        }
    }

    /**
     * A missing key gives an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            remark = getString(ARG_REMARK, "")
            remarkName = getString(ARG_REMARK_NAME, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate<FragmentCallInBinding>(
            layoutInflater, R.layout.fragment_call_in, container, false
        )
        return mBinding.root
    }

    /**
     * autoRefresh on the refresh layout starts the first load. The call-out tips fragment goes
     * into the tips container through the child fragment manager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(mBinding)
        initFilterBar()
        mBinding.refresh.autoRefresh()

        AccountManager.syncStaffs()

        childFragmentManager.beginTransaction().replace(
            R.id.tips, EnableTelephoneCallOutTipsFragment.newInstance()
        ).commit()
    }

    /**
     * Both screens return a RemarkSaveResult under "result"; the detail screen forwards the
     * editor's result as it came.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if ((requestCode == REQUEST_EDIT_REMARK || requestCode == REQUEST_VIEW_DETAIL) && data != null) {
            data.getParcelableExtra<RemarkSaveResult>("result")?.let { result ->
                refreshRemark(result)
            }
        }
    }

    /**
     * Called by the host activity before its own back handling; it only collapses the filter bar
     * and does not consume the press.
     */
    fun onBackPressed() {
        mBinding.filterBar.collapse(true)
    }

    /**
     * viewLifecycleOwner makes the layout's LiveData observation end with the view rather than
     * with the fragment.
     */
    private fun initViews(binding: FragmentCallInBinding) {
        binding.recycler.addItemDecoration(mItemDecoration)
        binding.recycler.adapter = mAdapter
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = mViewModel
    }

    /**
     * The small popup keeps a bottom padding of 35% of the screen height, e.g. 700 px on a 2000 px
     * screen. Only single-choice confirms that have both a title and a value are acted on.
     */
    private fun initFilterBar() {
        val height = DensityUtil.getScreenHeight(context)
        mBinding.filterBar.setMiniPopupBottomPadding((height * 0.35).toInt())
        mBinding.filterBar.setFilterTabAdapter(FilterDataTabAdapter(activity,
            mFilterData,
            FilterViewFactory(),
            object : FilterConfirmListener {
                override fun onFilterConfirm(
                    position: Int, title: String?, value: BaseFilterType?
                ) {
                    if (title != null && value != null) {
                        this@CallInFragment.onFilterConfirm(position, title, value)
                    }
                }

                override fun onMultiFilterConfirm(
                    position: Int, values: MutableList<BaseFilterType>
                ) {
                    // Not Support
                }
            }))
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it collapses the bar,
     * scrolls to the top and labels the tab with the chosen title, or with the tab's own title for
     * an empty identify. Tab 0 sets the status filter and tab 1 the staff filter, and each keeps
     * the other filter's value for the refresh.
     */
    private fun onFilterConfirm(position: Int, title: String, value: BaseFilterType) {
        if (activity?.isDestroyed == true || activity?.isFinishing == true) {
            return
        }
        mBinding.filterBar.collapse(true)
        mBinding.recycler.scrollToPosition(0)
        val tabText = if (value.identify.isEmpty()) titles[position] else title
        mBinding.filterBar.setIndicatorTextAtPosition(position, tabText, true)
        when (position) {
            0 -> {
                Tracker.trackEvent(93L)
                mViewModel.userIntent = value.identify
                mViewModel.source.refresh()
            }

            1 -> {
                Tracker.trackEvent(94L)
                mViewModel.staff = value.identify
                mViewModel.source.refresh()
            }
        }
    }

    private fun navigateEditRemark(bizId: String) {
        ARouter
            .getInstance()
            .build("/customer/editRemark")
            .withString("biz", "400")
            .withString("bizId", bizId)
            .navigation(this, REQUEST_EDIT_REMARK)
    }

    /**
     * The first lambda lets CallOut get a number for a type through getUserPhone; the second runs
     * after a successful call.
     */
    private fun onClickCallPhone(record: CallInRecord) {
        CallOut.call(childFragmentManager, Pair(108L, 107L), { type, callback ->
            getUserPhone(record, type, callback)
        }, {
            onPhoneCallSuccess(record)
        })
    }

    /**
     * The record's id is sent as the business id. Any failure, including a failed status or null
     * data, ends in a toast with a fallback message.
     */
    private fun getUserPhone(record: CallInRecord, type: String, callback: (String) -> Unit) {
        // Precedence here: the empty-string fallback applies only to the user's line phone.
        // CallOut.TYPE_PHONE uses the record's shop phone as is.
        HttpManager
            .getService(AccountApi::class.java)
            .queryUserPhone(
                if (type == CallOut.TYPE_PHONE) record.currentShopPhone else AccountManager.userInfo?.linePhone
                    ?: "",
                record.cityId,
                record.shopId,
                record.phoneUserId,
                "400",
                record.id.toString(),
                type
            )
            .subscribeOn(Schedulers.io())
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnSubscribe { showProgressDialog("") }
            .doFinally { dismissProgressDialog() }
            .subscribe({
                val userPhone: String = it.data!!.getString("userPhone")
                callback(userPhone)

            }, { error ->
                Toast.show(error.getMsg("获取用户电话失败"))
            })

    }

    /**
     * Re-saves the unchanged remark with imStatus 0 and no contactStatus, and only prints errors.
     * The editor then opens on the activity's next resume, and its result returns under
     * REQUEST_EDIT_REMARK.
     */
    private fun onPhoneCallSuccess(record: CallInRecord) {
        // 后台修改备注
        saveRemark(record, null, 0, record.remark).subscribe(Consumer<RemarkSaveResult> { }, Consumer<Throwable> { error: Throwable ->
            error.printStackTrace()
        })

        activity?.let { activity ->
            activity.doOnNextResume {
                navigateEditRemark(record.id.toString())
            }
        }
    }

    /**
     * Applies a saved remark to the row last stored in the view model. It returns early when no
     * row was stored, when the position is past the current data (e.g. after a refresh shrank the
     * list), or when the row there now has another id, so a result never lands on a different
     * record.
     */
    private fun refreshRemark(result: RemarkSaveResult) {
        val record = mViewModel.currentOperatingRecord
        val position = mViewModel.currentOperatingPosition
        if (position < 0) return
        if (record == null) return
        if (position >= (mViewModel.source as CallInDataSource).data.size) return
        if (record.id != (mViewModel.source as CallInDataSource).data[position].id) return

        record.apply {
            remarkName = result.remarkName
            remark = result.remark
            // The server's contactStatus is stored in the record's userIntent.
            userIntent = result.contactStatus
            userIntentName = result.userIntentName
            userSubIntentName = result.userSubIntentName
            decorationInfo = result.decorationInfo
        }

        (mViewModel.source as CallInDataSource).data[position] = record
    }

    /**
     * Nothing is sent, and no progress dialog is shown, until someone subscribes. A failed status
     * errors the stream. On success the RemarkSaveResult passes through refreshRemark before it
     * reaches the subscriber.
     */
    private fun saveRemark(
        record: CallInRecord, contactStatus: Int?, imStatus: Int?, remark: String
    ): Observable<RemarkSaveResult> {
        val param = JsonObject()
        param.addProperty("biz", "400")
        param.addProperty("bizId", record.id)
        if (contactStatus != null) param.addProperty("contactStatus", contactStatus)
        if (imStatus != null) param.addProperty("imStatus", imStatus)
        param.addProperty("remark", remark)
        param.addProperty("remarkName", record.remarkName)

        return HttpManager
            .getService(AccountApi::class.java)
            .saveRemark(param)
            .subscribeOn(Schedulers.io())
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnSubscribe { showProgressDialog("") }
            .doFinally { dismissProgressDialog() }
            .doOnNext { it.assertSuccess() }
            .map { it.data }
            .doOnNext { result ->
                refreshRemark(result)
            }
    }
}
