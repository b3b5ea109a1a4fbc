/*
 * Shows a paged list of call recordings for the shop user id, user id and user type held in the
 * fragment arguments, each row wired to one shared audio player. newInstance stores the three ids
 * in the argument bundle, the lazy fields read them back, and the factory passes them to
 * CallRecordingRecordsViewModel and starts the first refresh of its data source. onCreateView
 * binds the view model to the layout, forwards its progress and toast events to the base
 * fragment's dialog and toast helpers, and attaches the adapter. As each row is bound, the adapter
 * adjusts the empty, no-network and record layouts.
 */
package com.rentafen.android.decorate.ui.order

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.common.livedata.ProgressDialog
import com.rentafen.android.decorate.common.source.CallRecordingRecordsDataSource
import com.rentafen.android.decorate.common.source.remote.CallRecordingRecord
import com.rentafen.android.decorate.databinding.FragmentOrderCallRecordingRecordsBinding
import com.rentafen.android.decorate.databinding.ItemCallRecordingRecordsBinding
import com.rentafen.android.decorate.ui.player.RecordController
import com.rentafen.android.decorate.ui.player.RecordPlayer
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

class CallRecordingRecordsFragment : BaseFragment() {

    /**
     * These are read lazily, so arguments must be set (as newInstance does) before the factory
     * first runs; a missing key gives null, which is passed on unchanged.
     */
    private val shopUserId by lazy { arguments?.getString("shopUserId") }
    private val userId by lazy { arguments?.getString("userId") }
    private val userType by lazy { arguments?.getString("userType") }

    /**
     * The factory runs only when the provider has no stored instance, so the first load runs
     * once per view model, not once per view creation.
     */
    private val factory: ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // Ignores modelClass and always builds CallRecordingRecordsViewModel, so the unchecked
            // cast holds only for the request that mViewModel makes.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CallRecordingRecordsViewModel(shopUserId, userId, userType).apply {
                    source.refresh()
                } as T
            }

        }
    /**
     * Scoped to the fragment, so the same view model outlives view recreation; the first access
     * here is what triggers the factory and its initial refresh.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this, factory).get(CallRecordingRecordsViewModel::class.java)
    }

    private val mAdapter: BindingRecyclerViewAdapter<Any> = object : BindingRecyclerViewAdapter<Any>() {

        // Created on the first record row that has a URL and reused by every later row's
        // controller, so all rows drive a single player.
        var player: RecordPlayer? = null
        override fun onBindBinding(
            binding: ViewDataBinding,
            variableId: Int,
            layoutId: Int,
            position: Int,
            item: Any?
        ) {
            // super binds the item into the layout first; the branches below then override
            // individual view properties.
            super.onBindBinding(binding, variableId, layoutId, position, item)
            when (binding) {
                is ViewCommEmptyBinding -> {
                    // The empty state keeps only the message, shown bold on a transparent
                    // background.
                    binding.actionText.isGone = true
                    binding.titleText.isGone = true
                    binding.messageText.text = "暂无通话录音"
                    binding.messageText.setTypeface(null, Typeface.BOLD)
                    binding.root.setBackgroundColor(Color.TRANSPARENT)
                }
                is ViewCommNoNetworkBinding -> {
                    // Retry calls refresh on the source to load the list again; the cast relies on
                    // createPagedDataSource returning a CallRecordingRecordsDataSource.
                    binding.tvTryAgain.setOnClickListener {
                        (mViewModel.source as CallRecordingRecordsDataSource).refresh()
                    }
                }
                is ItemCallRecordingRecordsBinding -> {
                    // Any non-record item becomes null, so the player's duration, URL and
                    // controller are cleared instead of keeping values from a recycled row.
                    val record = if (item is CallRecordingRecord) item else null
                    binding.player.setDuration(record?.duration?.toLong())
                    binding.player.playUrl = record?.wosUrl
                    // A row with a null or empty URL gets no controller; otherwise a new
                    // RecordController links the shared player to this row's view. The fragment
                    // must be attached when the first such row is bound, since activity is forced
                    // non-null.
                    binding.player.controller = if (record?.wosUrl.isNullOrEmpty()) null else RecordController(player ?: RecordPlayer(activity!!).also {
                        player = it
                    }, binding.player)
                    // Resets the row to its stopped look at progress 0, flagged as an error only
                    // if the shared player reports one for this URL; before any player exists the
                    // flag is false.
                    binding.player.updateViewUI(false, progress = 0, isError = player?.isPlayError(record?.wosUrl) ?: false)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mBinding: FragmentOrderCallRecordingRecordsBinding = FragmentOrderCallRecordingRecordsBinding.inflate(inflater, container, false)
        mBinding.viewModel = mViewModel
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // each new onCreateView registers them again without piling up duplicates.
        mViewModel.progressEvent.observe(
            viewLifecycleOwner,
            Observer<ProgressDialog> {
                if (it.show) {
                    showProgressDialog("")
                } else {
                    dismissProgressDialog()
                }
            }
        )
        mViewModel.toastEvent.observe(
            viewLifecycleOwner,
            Observer<String> { msg ->
                showToast(msg)
            }
        )
        // The adapter is a fragment field, so the same adapter and its player are reattached when
        // the view is recreated.
        mBinding.recyclerView.adapter = mAdapter
        return mBinding.root
    }

    companion object {
        /**
         * Null ids are stored as null and read back as null by the lazy fields.
         */
        fun newInstance(
            shopUserId: String?,
            userId: String?,
            userType: String?
        ) = CallRecordingRecordsFragment().apply {
            arguments = Bundle().apply {
                putString("shopUserId", shopUserId)
                putString("userId", userId)
                putString("userType", userType)
            }
        }
    }
}
