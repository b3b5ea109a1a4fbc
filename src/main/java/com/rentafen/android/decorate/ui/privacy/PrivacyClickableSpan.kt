/*
 * A tap on the span is reported to WmdaAgent with the tapped view, then the callback receives that
 * view's context. The span draws in the paint's link color without an underline.
 */
package com.rentafen.android.decorate.ui.privacy

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.dortefen.wmda.autobury.WmdaAgent

class PrivacyClickableSpan(private val callback: (Context) -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        WmdaAgent.onViewClick(widget)
        callback(widget.context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }

}
