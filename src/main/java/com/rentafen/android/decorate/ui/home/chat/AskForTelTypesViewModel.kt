package com.rentafen.android.decorate.ui.home.chat

import androidx.lifecycle.ViewModel

import com.rentafen.android.decorate.BR
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.AskForTelCardDetail

import me.tatarka.bindingcollectionadapter2.ItemBinding

class AskForTelTypesViewModel(
        val types: ArrayList<AskForTelCardDetail>
) : ViewModel() {

    /**
     * Binds each item to the variable of the item layout (BR.viewModel, the id its binding takes).
     */
    val itemBinding =
            ItemBinding.of<AskForTelCardDetail>(
                    BR.viewModel,
                    R.layout.dialog_ask_for_tel_types_item
            )
}
