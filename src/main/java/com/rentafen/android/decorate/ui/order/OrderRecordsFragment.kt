/*
 * Shows an order list bound to the view model that its host OrderDetailActivity already holds, and
 * keeps no state of its own. The host must be an OrderDetailActivity whose mViewModel is ready
 * before this fragment's view is created.
 */
package com.rentafen.android.decorate.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.databinding.FragmentOrderListBinding

class OrderRecordsFragment : BaseFragment() {

    companion object {
        fun newInstance(): OrderRecordsFragment {
            return OrderRecordsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // When the fragment has no activity, no view is created and null is returned.
        val viewModel = (activity as OrderDetailActivity?)?.mViewModel ?: return null
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        val binding = FragmentOrderListBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

}
