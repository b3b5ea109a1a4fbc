/*
 * Shows a bottom-anchored dialog listing the AskForTelCardDetail entries passed to newInstance,
 * and reports which one the user taps. newInstance stores the list in the arguments bundle. On
 * first use, the lazy types and viewModel read it back, and onViewCreated hands the view model to
 * the layout binding and attaches the adapter. Callers set onClick, which is forwarded to the
 * adapter.
 */
package com.rentafen.android.decorate.ui.home.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.AskForTelCardDetail
import com.rentafen.android.decorate.databinding.DialogAskForTelTypesBinding
import com.rentafen.android.decorate.databinding.DialogAskForTelTypesItemBinding

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

class AskForTelTypesDialog : DialogFragment() {

    /**
     * Missing arguments or a missing key give an empty list rather than null.
     */
    private val types: ArrayList<AskForTelCardDetail> by lazy {
        arguments?.getParcelableArrayList<AskForTelCardDetail>(
                "types"
        ) ?: arrayListOf()
    }

    private val viewModel by lazy { AskForTelTypesViewModel(types) }

    private val adapter = Adapter()

    private lateinit var binding: DialogAskForTelTypesBinding

    /**
     * Has no storage of its own; it reads and writes the adapter's callback, which row listeners
     * look up at click time, so a value set after rows are bound still applies.
     */
    var onClick: (AskForTelCardDetail) -> Unit
        get() = adapter.onClick
        set(value) {
            adapter.onClick = value
        }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // binding is assigned here, and onViewCreated, which runs after onCreateView, depends on
        // it.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_ask_for_tel_types,
                container,
                false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists: no background drawable, full width,
        // content height, anchored to the bottom, and a tap outside dismisses the dialog.
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            window?.apply {
                setBackgroundDrawable(null)
                attributes = attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.BOTTOM
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.typesList.adapter = adapter
        binding.closeView.setOnClickListener { dismiss() }
    }

    class Adapter : BindingRecyclerViewAdapter<AskForTelCardDetail>() {

        var onClick: (AskForTelCardDetail) -> Unit = {}

        override fun onBindBinding(
                binding: ViewDataBinding,
                variableId: Int,
                layoutRes: Int,
                position: Int,
                item: AskForTelCardDetail?
        ) {
            // The super call binds the item first; the click listener is then set again on each
            // rebind, so a recycled row reports its current item.
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            (binding as? DialogAskForTelTypesItemBinding)?.actionView?.setOnClickListener {
                // A null item triggers no callback.
                item?.also { onClick(it) }
            }
        }
    }

    companion object {
        fun newInstance(types: ArrayList<AskForTelCardDetail>): AskForTelTypesDialog {
            val fragment = AskForTelTypesDialog()
            val bundle = Bundle()
            // The key must match the one the lazy types property reads.
            bundle.putParcelableArrayList("types", types)
            fragment.arguments = bundle
            return fragment
        }
    }
}
