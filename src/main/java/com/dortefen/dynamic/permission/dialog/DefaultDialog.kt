/*
 * Permission explanation dialog built as a DialogFragment with chained setters. Callers set the
 * title, message, button texts and listeners before show. onCreateDialog then captures the host
 * activity and calls create(), which inflates the layout and binds those stored values. Subclasses
 * override create() to supply their own layout. The fragment is made non-cancelable, and show
 * prints and drops any exception from the fragment transaction.
 */
package com.dortefen.dynamic.permission.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dortefen.dynamic.permission.R
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * 默认权限说明弹窗
 */
open class DefaultDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog just before create() runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Activity

    private var mTitle: String = ""
    private var mMessage: String = ""

    /**
     * Null keeps the button text from the layout; only a text set through a setter replaces it.
     */
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    /**
     * Both buttons pass which = 0, so one listener shared by both cannot tell them apart by that
     * argument.
     */
    private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
    private var negativeButtonClickListener: DialogInterface.OnClickListener? = null
    private lateinit var mDialog: Dialog

    @SuppressLint("InflateParams")
    open fun create(): Dialog {
        val dialog = Dialog(mContext, R.style.RequestDialog)
        val mInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // WRAP_CONTENT params given to addContentView size it instead.
        val view = mInflater.inflate(R.layout.defalut_dialog, null)

        val title = view.findViewById<TextView>(R.id.title)
        val message = view.findViewById<TextView>(R.id.message)

        title.text = mTitle
        message.text = mMessage

        val negativeButton = view.findViewById<Button>(R.id.negativeButton)
        val positiveButton = view.findViewById<Button>(R.id.positiveButton)


        if (null != negativeButtonText) {
            negativeButton.text = negativeButtonText
        }
        if (null != positiveButtonText) {
            positiveButton.text = positiveButtonText
        }

        // The click is reported to WmdaAgent before the listener runs. With no listener set, the
        // click does nothing and the dialog stays open.
        negativeButton.setOnClickListener { clickedView ->
            WmdaAgent.onViewClick(clickedView)
            negativeButtonClickListener?.onClick(
                dialog,
                0
            )
        }

        positiveButton.setOnClickListener { clickedView ->
            WmdaAgent.onViewClick(clickedView)
            positiveButtonClickListener?.onClick(dialog, 0)
        }


        dialog.addContentView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored after the activity was recreated (e.g. on rotation), the texts and listeners set
        // before show are gone, so the dialog closes instead of trapping the user.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches do not cancel the fragment's dialog, so closing is left
        // to the button listeners.
        isCancelable=false
        // Must be set before create(), because create() and subclass overrides build the Dialog
        // from mContext.
        mContext = activity
        mDialog = create()
        return mDialog
    }


    open fun setMessage(message: String): DefaultDialog {
        this.mMessage = message
        return this
    }



    /**
     * The first argument becomes the negative button's text. Setters only take effect if called
     * before the dialog is created.
     */
    open fun setNegativeButton(
        positiveButtonText: String,
        listener: DialogInterface.OnClickListener
    ): DefaultDialog {
        this.negativeButtonText = positiveButtonText
        this.negativeButtonClickListener = listener
        return this
    }

    open fun setPositiveButton(
        positiveButtonText: String,
        listener: DialogInterface.OnClickListener
    ): DefaultDialog {
        this.positiveButtonText = positiveButtonText
        this.positiveButtonClickListener = listener
        return this
    }

    open fun setTitle(title: String): DefaultDialog {
        this.mTitle = title
        return this
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // Any exception from the fragment transaction is printed and dropped, and the caller is
        // not told that the dialog was not shown.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
