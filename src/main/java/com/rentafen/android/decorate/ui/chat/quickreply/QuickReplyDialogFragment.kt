/*
 * Shows a fixed-width, non-cancelable dialog with one text field for writing or changing a quick
 * reply. The id and starting text arrive as fragment arguments and are read in onCreate. The text
 * then seeds a view model that keeps what the user types across recreation. The title and the
 * callbacks are plain fields set by the host, and they are not kept through recreation.
 */
package com.rentafen.android.decorate.ui.chat.quickreply

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.databinding.FragmentDialogQuickReplyBinding

class QuickReplyDialogFragment : DialogFragment() {
    private var id: String? = null
    private var quickReply: String? = null

    private lateinit var binding: FragmentDialogQuickReplyBinding
    /**
     * The factory runs only when this fragment has no view model yet, so quickReply is read after
     * onCreate has filled it. A recreated dialog keeps its earlier view model.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return QuickReplyDialogViewModel(quickReply) as T
            }
        }).get(QuickReplyDialogViewModel::class.java)
    }

    var mCancelCallback: () -> Unit = {}
    var mSaveCallback: (String?, String) -> Unit = { id, quickReply -> }
    /**
     * A recreated dialog falls back to this default, which matches the title the activity uses for
     * editing.
     */
    var title = "编辑常用语"
    private val imm: InputMethodManager
        get() {
            return activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each default is the field's current null, so a missing key leaves the dialog in add
        // mode.
        arguments?.let {
            id = it.getString(EXTRA_ID, id)
            quickReply = it.getString(EXTRA_QUICK_REPLY, quickReply)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_quick_reply, container, false)
        binding.viewModel = mViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        binding.titleText.text = title
        binding.closeButton.setOnClickListener {
            dismiss()
            mCancelCallback()
        }
        binding.sendButton.setOnClickListener {
            dismiss()
            mViewModel.quickReply.get()?.let {
                mSaveCallback(id, it)
            }
        }
        // The text is seeded only on first creation. After recreation the kept view model already
        // holds the typed text, which this would overwrite.
        if (savedInstanceState == null) mViewModel.quickReply.set(quickReply)
        binding.replyEdit.requestFocus()
        // Flips the soft keyboard's state, which opens it over the focused field when it was
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer dismiss the dialog, so the user leaves through
        // the close or send button.
        isCancelable = false
        dialog?.window?.apply {
            attributes.apply {
                width = 300.dp.toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs pending bindings now so that any text bound into replyEdit is present before the
        // cursor moves to its end.
        binding.executePendingBindings()
        binding.replyEdit.apply {
            setSelection(length())
        }
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_QUICK_REPLY = "quick-reply"

        fun newInstance(id: String? = null, quickReply: String? = null) =
                QuickReplyDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(EXTRA_ID, id)
                        putString(EXTRA_QUICK_REPLY, quickReply)
                    }
                }
    }
}
