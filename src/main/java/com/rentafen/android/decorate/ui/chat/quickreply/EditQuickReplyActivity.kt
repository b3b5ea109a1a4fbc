/*
 * Shows the user's quick replies in a list and sends each add, edit or delete tap to a dialog, and
 * from there to the view model. The adapter below attaches click handlers when each row binding is
 * created. The add and edit dialogs both report back through one shared save callback, which
 * chooses add or edit by whether an id came back. The view model's toast and progress events are
 * shown here while its requests run.
 */
package com.rentafen.android.decorate.ui.chat.quickreply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.http.response.QuickReply
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.databinding.ActivityEditQuickReplyBinding
import com.rentafen.android.decorate.databinding.ItemAddQuickReplyBinding
import com.rentafen.android.decorate.databinding.ItemEditQuickReplyBinding
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import app.util.Tracker

@Route(path = "/chat/editQuickReply")
class EditQuickReplyActivity : BaseActivity() {
    private lateinit var mBinding: ActivityEditQuickReplyBinding
    private val mViewModel by lazy { ViewModelProvider(this).get(EditQuickReplyViewModel::class.java) }

    /**
     * Receives the result of either dialog. A null id means the dialog was opened through
     * newInstance() without an id, so the text becomes a new reply. Otherwise the text replaces
     * the reply with that id.
     */
    private val mSaveCallback = { id: String?, word: String ->
        if (id == null) {
            mViewModel.addQuickReply(word)
        } else {
            mViewModel.editQuickReply(id, word)
        }
        Unit
    }

    private val mAdapter = object : BindingRecyclerViewAdapter<Any>() {
        override fun onCreateBinding(
            inflater: LayoutInflater,
            layoutId: Int,
            viewGroup: ViewGroup
        ): ViewDataBinding {
            // Listeners are attached once per created binding, not once per bind. The edit-row
            // handlers read the binding's quickReply at click time, so a recycled row acts on the
            // reply bound to it now. While no reply is bound, a click does nothing.
            return super.onCreateBinding(inflater, layoutId, viewGroup).apply {
                when (this) {
                    is ItemAddQuickReplyBinding -> root.setOnClickListener { addQuickMsg() }
                    is ItemEditQuickReplyBinding -> {
                        editTextView.setOnClickListener {
                            quickReply?.let { editQuickMsg(it) }
                        }
                        // Clicks on replyTextView open the delete confirmation.
                        replyTextView.setOnClickListener {
                            quickReply?.let { deleteQuickMsg(it) }
                        }
                    }
                }
            }
        }
    }

    private fun addQuickMsg() {
        QuickReplyDialogFragment.newInstance().apply {
            title = "添加常用语"
            mSaveCallback = this@EditQuickReplyActivity.mSaveCallback
        }.show(supportFragmentManager, "add-quick-reply")
        Tracker.trackEvent(70L)
    }

    private fun deleteQuickMsg(msg: QuickReply) {
        DeleteQuickReplyDialogFragment().apply {
            // The reply id is captured now, and the delete request runs only if the user confirms
            // in the dialog.
            setOnDelete {
                mViewModel.deleteQuickReply(msg.id)
            }
        }.show(supportFragmentManager, "delete-quick-reply")
        Tracker.trackEvent(69L)
    }

    private fun editQuickMsg(msg: QuickReply) {
        // Passing the id and current word opens the dialog in edit mode with the text filled in.
        // The same id comes back through the save callback.
        QuickReplyDialogFragment.newInstance(msg.id, msg.word).apply {
            title = "编辑常用语"
            mSaveCallback = this@EditQuickReplyActivity.mSaveCallback
        }.show(supportFragmentManager, "edit-quick-reply")
        Tracker.trackEvent(68L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_quick_reply)
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mViewModel
        mBinding.quickReplyList.adapter = mAdapter
        mBinding.backButton.setOnClickListener { onBackPressed() }
        mViewModel.toastEvent.observe(this) { toast(it) }
        mViewModel.progressEvent.observe(this) {
            if (it.show) {
                showProgressDialog(it.message)
            } else {
                dismissProgressDialog()
            }
        }
        // A reply dialog restored after the screen turns gets its title and save callback again,
        // so the typed reply is still saved.
        (supportFragmentManager.findFragmentByTag("add-quick-reply") as? QuickReplyDialogFragment)?.title = "添加常用语"
        listOf("add-quick-reply", "edit-quick-reply").forEach {
            (supportFragmentManager.findFragmentByTag(it) as? QuickReplyDialogFragment)?.mSaveCallback = mSaveCallback
        }
    }
}
