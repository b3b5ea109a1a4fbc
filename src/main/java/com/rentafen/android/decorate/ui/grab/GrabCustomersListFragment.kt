/*
 * Shows one city's pool customers in a RecyclerView and binds grab, chat and call actions to each
 * item. Those actions go to GrabCustomerListViewModel, ContactCustomerViewModel and the
 * activity-scoped GrabCustomersCityViewModel, whose events come back through observers registered
 * in onCreateView. A grab stores the button centre so the hosting activity can animate from it.
 * After a chat, or after a completed call, the remark screen opens on the next resume.
 * shouldRefreshOnResume lets the page skip one reload when the user returns from chat, a call or a
 * grab.
 */
package com.rentafen.android.decorate.ui.grab

import app.util.Tracker
import android.content.ClipData
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.media.ChatIntentFactory
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.ktx.doOnNextResume
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.common.livedata.ProgressDialog
import com.rentafen.android.decorate.common.source.remote.CustomerPoolCity
import com.rentafen.android.decorate.common.source.remote.CustomerPoolItem
import com.rentafen.android.decorate.databinding.FragmentGrabCustomersListBinding
import com.rentafen.android.decorate.databinding.ItemGrabCustomersBinding
import com.rentafen.android.decorate.ui.callout.CallOut
import com.rentafen.android.decorate.ui.customers.EditCustomerInfoViewModel
import com.rentafen.android.decorate.ui.remark.RemarkActivity
import com.common.gmacs.core.Gmacs
import com.dortefen.wchat.utils.ClipboradUtils
import util.DensityUtil
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

private const val TAG = "GrabCustomersListFragment"


/**
 * 抢客装修公司客户列表
 */
class GrabCustomersListFragment : BaseFragment() {

    /**
     * Set by newInstance before the fragment is attached. The activity replaces it on later city
     * updates, and onCreateView forwards it to the list source.
     */
    private var city: CustomerPoolCity? = null

    fun getCity(): CustomerPoolCity? = city

    /**
     * Before attachment, context is null, so only the field is stored and onCreateView applies the
     * city id later.
     */
    fun setCity(city: CustomerPoolCity) {
        this.city = city
        if (context != null) {
            mViewModel.source.setCityId(city.cityId)
        }
    }

    lateinit var mBinding: FragmentGrabCustomersListBinding
    private val mViewModel: GrabCustomerListViewModel by lazy {
        ViewModelProvider(this).get(GrabCustomerListViewModel::class.java)
    }

    private val mContactCustomerViewModel: ContactCustomerViewModel by lazy {
        ViewModelProvider(this).get(ContactCustomerViewModel::class.java)
    }

    private val mEditCustomerInfoViewModel: EditCustomerInfoViewModel by lazy {
        ViewModelProvider(this).get(EditCustomerInfoViewModel::class.java)
    }

    /**
     * Looked up through the activity in onCreateView, so it is the instance the hosting activity
     * observes. It is null until then, and calls through it are skipped.
     */
    private var mCityViewModel:GrabCustomersCityViewModel? = null

    /**
     * Converted to pixels once, when the fragment object is created.
     */
    private val mTopBottomMargin = 8.dp.toInt()
    private val mLeftRightMargin = 10.dp.toInt()

    /**
     * One-shot skip flag. It is cleared after opening chat, after a completed call, or after a
     * grab result of true, so the next refreshOnResume skips the reload and sets the flag back to
     * true.
     */
    private var shouldRefreshOnResume = true

    private var mCurrentOperateItem: CustomerPoolItem? = null

    /**
     * Gives list items a 10dp side margin and an 8dp bottom margin, plus an 8dp top margin on the
     * first item only, so items end up 8dp apart. Empty and no-network placeholders get no margin.
     */
    private val mItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect,
                                    view: View,
                                    parent: RecyclerView,
                                    state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val childPosition = parent.getChildAdapterPosition(view)
            // Clears offsets from a previous call, so a view with no adapter position gets none.
            outRect.setEmpty()
            if (childPosition == RecyclerView.NO_POSITION) {
                return
            }
            // The view type is compared below with layout ids to spot the placeholder rows.
            val layoutRes = parent.adapter?.getItemViewType(childPosition)

            /**
             * 如果是 “空” 和 “无网络” 布局，不添加 margin
             */
            when (layoutRes) {
                R.layout.view_comm_empty, R.layout.view_comm_no_network -> {
                    outRect.setEmpty()
                }
                else -> {
                    if (childPosition == 0) {
                        outRect.top = mTopBottomMargin
                    } else {
                        outRect.top = 0
                    }
                    outRect.bottom = mTopBottomMargin

                    outRect.left = mLeftRightMargin
                    outRect.right = mLeftRightMargin
                }
            }
        }
    }

    /**
     * RecyclerView Adapter 中绑定抢客、微聊和拨打电话的点击事件，并调整最后一个 item 的高度
     */
    private val mAdapter = object : BindingRecyclerViewAdapter<Any>() {

        // Listeners are attached again on every bind and capture the item at that position, so
        // recycled views act on the customer they now show.
        override fun onBindBinding(binding: ViewDataBinding, variableId: Int, layoutRes: Int, position: Int, item: Any?) {

            super.onBindBinding(binding, variableId, layoutRes, position, item)

            when (binding) {
                is ItemGrabCustomersBinding -> {
                    val item = item as CustomerPoolItem
                    binding.apply {
                        //抢客
                        actionButton.setOnClickListener {
                            // The grab request is sent first. The button centre in window
                            // coordinates, moved up by the status bar height, is then stored as
                            // the start of the success animation.
                            mViewModel.grabCustomer(item.id)
                            val location = IntArray(2)
                            binding.actionButton.getLocationInWindow(location)
                            mCityViewModel?.animationStartPoint =
                                Point(
                                    location[0] + binding.actionButton.width / 2,
                                    location[1] + binding.actionButton.height / 2 - DensityUtil.getStatusBarHeight(context)
                                )
                        }
                        //微聊
                        secondActionView.setOnClickListener {
                            // Opens chat and reports the contact with true, where a call reports
                            // false. It then schedules the remark screen for the activity's next
                            // resume, which comes after the user returns from chat.
                            mCurrentOperateItem = item
                            openChatActivity(item.source, item.userId)
                            mContactCustomerViewModel.contactCustomer(item.id, true)
                            activity?.doOnNextResume {
                                navigateRemarkActivity(item.id, item.manageId)
                            }
                            Tracker.trackEvent(38)
                        }
                        //打电话
                        firstActionView.setOnClickListener {
                            mCurrentOperateItem = item
                            onClickCallPhone(item.id, item.manageId)
                            Tracker.trackEvent(37)
                        }
                        //绑定名字的复制提示
                        ClipboradUtils.bindClipboardTips(binding.remarkView) {
                            ClipData.newPlainText(null, binding.remarkView.text.toString())
                        }
                    }
                }
                is ViewCommNoNetworkBinding -> {
                    // Both placeholder rows retry by reloading the list source.
                    binding.tvTryAgain.setOnClickListener {
                        mViewModel.source.refresh()
                    }
                }
                is ViewCommEmptyBinding -> {
                    binding.titleText.text = "点击重试"
                    binding.titleText.setOnClickListener {
                        mViewModel.source.refresh()
                    }
                }
            }
        }

        // For the last position, the item's minimum height is stretched so the list reaches the
        // bottom of the RecyclerView. Every other position resets it to 0, because a recycled view
        // may still carry a stretched height.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                      position: Int,
                                      payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            if (itemCount - 1 == position) {
                //为列表最后一个 item 设置最小高度，使列表内容占满整个 RecyclerView
                val itemView = holder.itemView
                val runnable = {
                    val recyclerView = mBinding.recyclerView

                    val recyclerviewHeight = recyclerView.height
                    val itemViewBottom = itemView.bottom

                    val heightDiff = recyclerviewHeight - itemViewBottom
                    Log.e(GrabCustomersListFragment::class.java.simpleName,
                        "recycler height : " + recyclerviewHeight +
                                " lastItemBottom : " + itemViewBottom +
                                " heightDiff : " + heightDiff)
                    itemView.minimumHeight = when {
                        // For example, a 1000px RecyclerView and a 200px last item ending at 700px
                        // give heightDiff 300 and a minimum height of 500. An item that already
                        // ends below the list gets 0.
                        heightDiff > 0 -> heightDiff + itemView.height
                        heightDiff == 0 -> itemView.height
                        else -> 0
                    }
                    itemView.post(RequestLayoutRunnable(itemView))
                    Log.e(GrabCustomersListFragment::class.java.simpleName,
                        "minimum height : " + itemView.minimumHeight)
                }
                // The measurement needs real bounds, so it runs at once only when the item is laid
                // out with no layout pending. Otherwise it waits for the next layout change and
                // removes the listener so that it runs once.
                if (ViewCompat.isLaidOut(itemView) && !itemView.isLayoutRequested) {
                    runnable.invoke()
                } else {
                    itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View?,
                                                    left: Int,
                                                    top: Int,
                                                    right: Int,
                                                    bottom: Int,
                                                    oldLeft: Int,
                                                    oldTop: Int,
                                                    oldRight: Int,
                                                    oldBottom: Int) {
                            v?.removeOnLayoutChangeListener(this)
                            runnable.invoke()
                        }
                    })
                }
            } else {
                holder.itemView.minimumHeight = 0
            }
        }
    }

    /**
     * Passes the customer id as a string, together with its manage id, which may be null.
     */
    private fun navigateRemarkActivity(bizId: Long, manageId:String?) {
        val intent = Intent(activity, RemarkActivity::class.java)
        intent.putExtra("biz", "cp")
        intent.putExtra("bizId", bizId.toString())
        intent.putExtra("manageId", manageId)
        startActivityForResult(intent, REQUEST_EDIT_REMARK)
    }

    /**
     * CallOut receives a loader that fetches the phone number through ContactCustomerViewModel,
     * and a last lambda that runs onPhoneCallSuccess. The numeric pair is passed through
     * unchanged.
     */
    private fun onClickCallPhone(id: Long, manageId:String?) {
        CallOut.call(
            childFragmentManager,
            Pair(101L, 100L),
            { source, callback ->
                mContactCustomerViewModel.getUserPhone(id, source, callback)
            },
            {
                onPhoneCallSuccess(id, manageId)
            }
        )
    }

    /**
     * Same follow-up as chat: report the contact, open the remark screen on the next resume, and
     * skip the next list reload.
     */
    private fun onPhoneCallSuccess(id: Long, manageId:String?) {
        mContactCustomerViewModel.contactCustomer(id, false)
        activity?.doOnNextResume {
            navigateRemarkActivity(id, manageId)
        }
        shouldRefreshOnResume = false
    }

    /**
     * Shared by the progress events of all three view models, so the single dialog follows
     * whichever event came last.
     */
    private fun onProgressEvent(progressDialog: ProgressDialog) {
        if (progressDialog.show) {
            showProgressDialog(progressDialog.message)
        } else {
            dismissProgressDialog()
        }
    }

    private fun openChatActivity(source: Int, userId: String) {
        startActivity(
            ChatIntentFactory.create(
                activity,
                0,
                Gmacs.TalkType.TALKTYPE_NORMAL.value,
                userId,
                source
            )
        )
        shouldRefreshOnResume = false
    }

    companion object {

        const val REQUEST_EDIT_REMARK = 1

        fun newInstance(city: CustomerPoolCity): GrabCustomersListFragment {
            return GrabCustomersListFragment().apply {
                setCity(city)
            }
        }
    }

    private fun refreshCities() {
        mCityViewModel?.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_grab_customers_list,
            container,
            false)
        // Activity scope gives the same instance that GrabCustomersListActivity uses, which is how
        // the grab point and the grab event reach its animation.
        mCityViewModel = activity?.let { ViewModelProvider(it).get(GrabCustomersCityViewModel::class.java) }

        // Applies the city that was stored before attachment.
        city?.let { mViewModel.source.setCityId(it.cityId) }

        mBinding.viewModel = mViewModel

        mBinding.lifecycleOwner = this

        mViewModel.progressDialogEvent.observe(viewLifecycleOwner, Observer {
            onProgressEvent(it)
        })

        mViewModel.toastEvent.observe(viewLifecycleOwner, Observer {
            showToast(it)
        })

        // Every grab result reloads the city list. Only a true result starts the activity's
        // animation and makes the next resume refresh be skipped.
        mViewModel.grabCustomerEvent.observe(viewLifecycleOwner, Observer {
            shouldRefreshOnResume = !it
            refreshCities()
            if (it) {
                mCityViewModel?.grabSuccess()
            }
        })

        mContactCustomerViewModel.toastEvent.observe(viewLifecycleOwner, Observer {
            showToast(it)
        })

        mContactCustomerViewModel.progressEvent.observe(viewLifecycleOwner, Observer {
            onProgressEvent(it)
        })

        mEditCustomerInfoViewModel.toastEvent.observe(viewLifecycleOwner, Observer {
            showToast(it)
        })

        mEditCustomerInfoViewModel.progressEvent.observe(viewLifecycleOwner, Observer {
            onProgressEvent(it)
        })

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.recyclerView.addItemDecoration(mItemDecoration)
        mBinding.recyclerView.adapter = mAdapter
    }

    /**
     * Called by the activity on tab selection and on resume, and does nothing before attachment.
     * Otherwise it either scrolls to the top and reloads, or uses up the skip flag by setting it
     * back to true.
     */
    fun refreshOnResume() {
        if (context != null) {
            if (shouldRefreshOnResume) {
                mBinding.recyclerView.smoothScrollToPosition(0)
                mViewModel.source.refresh()
            } else {
                shouldRefreshOnResume = true
            }
        }
    }
}
