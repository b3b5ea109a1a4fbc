/*
 * Turns the shared quick-reply list from QuickReplyDataSource into list items for the editing
 * screen. An add-button entry is appended while there are fewer than ten replies. Add, edit and
 * delete requests go to the data source with progress and toast feedback.
 */
package com.rentafen.android.decorate.ui.chat.quickreply

import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Transformations
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.QuickReply
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.source.QuickReplyDataSource
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import io.reactivex.rxjava3.core.Observable

class EditQuickReplyViewModel : ViewModel() {
    /**
     * Starts from the cached list size, or 0 before any list is loaded.
     */
    val count = ObservableInt(QuickReplyDataSource.replies.value?.size ?: 0)

    // 29 and 19 are the data-binding variable ids of the item layout
    val itemBinding = OnItemBindClass<Any>()
            .map(QuickReply::class.java) { itemBinding, position, reply ->
                itemBinding.set(29, R.layout.item_edit_quick_reply)
                itemBinding.bindExtra(29, reply)
                itemBinding.bindExtra(19, position)
            }
            .map(Unit.javaClass, 0, R.layout.item_add_quick_reply)

    /**
     * The mapping runs only while items has an active observer. Example: 9 replies give 10
     * entries, the last being Unit, while 10 replies give 10 entries and no add button.
     */
    val items = Transformations.map(QuickReplyDataSource.replies) {
        count.set(it.size)
        it.toMutableList<Any>().apply {
            // trailing entry for the add button while below the limit
            if (size < 10) {
                add(Unit)
            }
        }
    }

    /**
     * Progress shows on subscribe and is dismissed after success, error or disposal. The error
     * toast uses the throwable's message, with a fixed fallback.
     */
    private fun <T : Any> Observable<T>.subscribe() {
        doOnSubscribe { showProgress() }
                .doFinally { dismissProgress() }
                .subscribe({
                    toast("保存成功")
                }, { t ->
                    t.printStackTrace()
                    toast(t.getMsg("保存失败"))
                })
    }

    fun addQuickReply(word: String) {
        QuickReplyDataSource.add(word = word).subscribe()
    }

    fun deleteQuickReply(id: String) {
        QuickReplyDataSource.delete(id = id).subscribe()
    }

    fun editQuickReply(id: String, word: String) {
        QuickReplyDataSource.edit(id = id, word = word).subscribe()
    }
}
