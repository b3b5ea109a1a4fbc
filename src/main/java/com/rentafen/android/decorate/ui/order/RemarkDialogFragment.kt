/*
 * Shows a non-cancelable dialog for editing a remark and picking an intent filter, and hands the
 * result back through callbacks set by the caller. newInstance puts the starting type and remark
 * in arguments, and onCreate reads them. onCreateView then copies them into a fragment-scoped
 * RemarkDialogViewModel that the layout binds to. The radio group and the view model's filterType
 * are kept in step through onCheckedChanged, so the saved type is the one the radio mapping gives,
 * which is not always the one passed in. Closing calls the cancel callback, and saving dismisses
 * and passes on the current filterType and remark.
 */
package com.rentafen.android.decorate.ui.order

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.databinding.FragmentDialogRemarkBinding
import com.rentafen.broker.widget.ktx.px

class RemarkDialogFragment : DialogFragment(), RadioGroup.OnCheckedChangeListener {
    private lateinit var binding: FragmentDialogRemarkBinding
    private val inputMethodManager: InputMethodManager
        get() = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    private lateinit var viewModel: RemarkDialogViewModel

    /**
     * These are plain fields, not arguments, so a fragment recreated by the system starts with
     * these empty defaults until the caller sets them again.
     */
    var mCancelCallback: () -> Unit = {}
    var mSaveCallback: (Int?, String) -> Unit = { _, _ -> }

    /**
     * These defaults apply when the arguments lack a value; a type of 4 selects the has-intent
     * button.
     */
    private var intentType: Int = 4
    private var remark: String = ""

    /**
     * The view model is created on first use and scoped to this fragment, so the binding and the
     * click handlers all read the same instance.
     */
    private fun getViewModel(): RemarkDialogViewModel {
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this).get(RemarkDialogViewModel::class.java)
        }
        return viewModel
    }

    /**
     * Several types share one button: 3, 4 and 5 select has-intent, 6 selects no-intent, and any
     * other value selects following.
     */
    private fun selectFilter(filterType: Int) {
        binding.filter.run {
            check(
                when (filterType) {
                    3,
                    4,
                    5 -> R.id.filter_has_intent
                    6 -> R.id.filter_no_intent
                    else -> R.id.filter_following
                }
            )
        }
    }

    /**
     * The reverse mapping has one value per button: has-intent writes 3, no-intent 6, following 2
     * and any other id 1. So a starting type of 4 or 5 reads back as 3 once the has-intent button
     * gets checked.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        getViewModel().filterType.set(
            when (checkedId) {
                R.id.filter_has_intent -> 3
                R.id.filter_no_intent -> 6
                R.id.filter_following -> 2
                else -> 1
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            intentType = it.getInt(
                EXTRA_INTENT,
                intentType
            )
            remark = it.getString(EXTRA_REMARK, remark)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_dialog_remark,
            container,
            false
        );
        binding.run {
            viewModel = this@RemarkDialogFragment.getViewModel()
            lifecycleOwner = viewLifecycleOwner

            // The listener is registered before selectFilter runs below, so the initial check also
            // updates filterType.
            filter.setOnCheckedChangeListener(this@RemarkDialogFragment)
            actionClose.setOnClickListener { dismiss();mCancelCallback() }
            actionSave.setOnClickListener {
                dismiss()
                // The save callback is skipped if the view model's remark is null, but the dialog
                // is dismissed either way.
                this@RemarkDialogFragment.getViewModel().remark.get()?.let { remark ->
                    mSaveCallback(this@RemarkDialogFragment.getViewModel().filterType.get(), remark)
                }
            }

            // The view model is seeded from the arguments on every view creation, which overwrites
            // whatever it held before.
            this@RemarkDialogFragment.getViewModel().filterType.set(intentType)
            this@RemarkDialogFragment.getViewModel().remark.set(this@RemarkDialogFragment.remark)

            remark.requestFocus()

            // This toggles the soft keyboard, which opens it when hidden, for the remark field
            // that was just focused.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            selectFilter(intentType)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps do not dismiss the dialog; only the close and save buttons
        // do.
        isCancelable = false
        dialog?.window?.run {
            attributes.run {
                width = 300.px.toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // The transparent window background lets the layout's own background show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This pushes the bound remark text into the field now so that setSelection puts the
        // cursor after it; otherwise length() could still be zero.
        binding.executePendingBindings()
        binding.remark.run {
            setSelection(length())
        }
    }

    companion object {
        private const val EXTRA_INTENT = "intent"
        private const val EXTRA_REMARK = "remark"

        /**
         * onCreate reads these arguments back under the same keys, defaulting to 4 and an empty
         * remark.
         */
        fun newInstance(intent: Int, remark: String) =
            RemarkDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_INTENT, intent)
                    putString(EXTRA_REMARK, remark)
                }
            }
    }
}
