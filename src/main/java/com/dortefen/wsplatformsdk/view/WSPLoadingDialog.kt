/*
 * A modal loading dialog with no title bar, the dialog_loading_wsp layout and a dimmed background,
 * which a touch outside the dialog cannot close.
 */
package com.dortefen.wsplatformsdk.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.dortefen.wsplatformsdk.R

class WSPLoadingDialog: Dialog{
    private val TAG: String? = WSPLoadingDialog::class.simpleName

    constructor(context:Context) : super(context){
       }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading_wsp)
        val window = window
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCanceledOnTouchOutside(false)

    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
