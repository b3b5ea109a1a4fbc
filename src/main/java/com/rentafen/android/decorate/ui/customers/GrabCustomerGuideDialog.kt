package com.rentafen.android.decorate.ui.customers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.rentafen.android.decorate.databinding.DialogGrabCustomersGuideBinding

/**
 * The guide shown the first time the customer pool opens; its close icon and button dismiss it.
 */
class GrabCustomerGuideDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogGrabCustomersGuideBinding.inflate(inflater, container, false)
        binding.closeIcon.setOnClickListener { dismiss() }
        binding.submit.setOnClickListener { dismiss() }
        return binding.root
    }
}
