/*
 * Holds the text a quick reply dialog edits, next to its optional starting value.
 */
package com.rentafen.android.decorate.ui.chat.quickreply

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class QuickReplyDialogViewModel(val originQuickReply: String?) : ViewModel() {
    val quickReply = ObservableField<String>()
}
