/*
 * Holds the remark text and filter type that the remark dialog binds to and reads on save.
 */
package com.rentafen.android.decorate.ui.order

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel

class RemarkDialogViewModel : ViewModel() {
    val remark = ObservableField<String>()
    val filterType = ObservableInt()
}
