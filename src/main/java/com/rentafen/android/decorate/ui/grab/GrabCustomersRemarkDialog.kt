/*
 * Shows a dialog where the user edits a customer's remark and picks one of three contact-status
 * radio buttons, then hands both to the caller through doOnSave. onCreate reads the arguments set
 * by newInstance and passes them to a view model, which either republishes the given status or
 * loads it. The status LiveData then checks the matching radio button and enables save. Saving
 * dismisses first, maps the checked button back to a status code and reads the remark from the
 * view model's field. Callers set the three callback properties to react to save, cancel and
 * dismiss.
 */
package com.rentafen.android.decorate.ui.grab

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.databinding.DialogGrabCustomersRemarkBinding

class GrabCustomersRemarkDialog : DialogFragment() {

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_REMARK = "remark"
        private const val ARG_CONTACT_STATUS = "contactStatus"

        /**
         * A contactStatus of -1, the default, makes the view model load the status instead of
         * using a given one.
         */
        fun newInstance(
            id: Long,
            remark: String?,
            contactStatus: Int = -1
        ): GrabCustomersRemarkDialog {
            val args = Bundle()
            args.putLong(ARG_ID, id)
            args.putString(ARG_REMARK, remark)
            args.putInt(ARG_CONTACT_STATUS, contactStatus)
            val dialog = GrabCustomersRemarkDialog()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Runs on every dismissal, including the one submitRemark triggers before doOnSave runs.
     */
    var doOnDismiss: () -> Unit = {}

    var doOnCancel: () -> Unit = {}

    var doOnSave: (contactStatus: Int, remark: String) -> Unit = { _, _ -> }

    private lateinit var binding: DialogGrabCustomersRemarkBinding

    private var id = 0L
    private var remark = ""
    private var contactStatus = -1

    /**
     * Built on first access, which happens in onCreateView after onCreate has filled id, remark
     * and contactStatus; an earlier access would hand the factory the default values. The provider
     * keeps the view model across configuration changes, so the factory runs only for the first
     * creation.
     */
    private val viewModel: GrabCustomersRemarkDialogViewModel by lazy {
        val vmFactory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GrabCustomersRemarkDialogViewModel(id, remark, contactStatus) as T
            }

        }
        ViewModelProvider(this, vmFactory).get(GrabCustomersRemarkDialogViewModel::class.java)
    }

    private class ContactStatusObserver(private val dialog: GrabCustomersRemarkDialog) :
        Observer<Int> {

        override fun onChanged(t: Int) {
            dialog.checkContactStatusRadio(t)
        }
    }

    // Statuses 3, 4 and 5 count as "has intent", 6 as "no intent", anything else as "following"
    private fun checkContactStatusRadio(contactStatus: Int) {
        val viewId = when (contactStatus) {
            3, 4, 5 -> R.id.filter_has_intent
            6 -> R.id.filter_no_intent
            else -> R.id.filter_following
        }
        binding.filter.check(viewId)
        binding.save.isEnabled = true
    }

    private fun onSaveClicked(view: View) {
        submitRemark()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun submitRemark() {
        dismiss()
        // The three buttons map back to only three codes. For example, a loaded status 4 checks
        // has-intent and saves as 3, and any status outside 3 to 6 checks following and saves as
        // 2.
        val contactStatus = when (binding.filter.checkedRadioButtonId) {
            R.id.filter_has_intent -> 3
            R.id.filter_no_intent -> 6
            else -> 2
        }
        doOnSave.invoke(contactStatus, viewModel.remarkField.get() ?: "")
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        doOnCancel.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloating)
        val args = arguments

        if (args != null) {
            id = args.getLong(ARG_ID)
            remark = args.getString(ARG_REMARK) ?: ""
            contactStatus = args.getInt(ARG_CONTACT_STATUS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_grab_customers_remark,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        viewModel.contactStatusLiveData.observe(
            viewLifecycleOwner,
            ContactStatusObserver(this)
        )

        binding.save.setOnClickListener(this::onSaveClicked)
        // Save waits for the customer's status, so a failed load cannot overwrite it with defaults.
        binding.save.isEnabled = false
        binding.close.setOnClickListener(this::onCancelClicked)

        binding.content.setText(remark)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        doOnDismiss.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps then do nothing. Because the close button calls dismiss
        // rather than cancel, neither button triggers doOnCancel.
        isCancelable = false
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
