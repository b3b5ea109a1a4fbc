package com.dortefen.wchat.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Copies text to the system clipboard, and binds a "复制" tip that a long press on a view shows
 * above it; a tap on the tip copies the clip the caller builds at that moment.
 */
object ClipboradUtils {

    @JvmStatic
    fun copyToClipboard(context: Context, label: CharSequence?, text: CharSequence) {
        copy(context, ClipData.newPlainText(label, text))
    }

    @JvmStatic
    fun bindClipboardTips(view: View, clip: () -> ClipData) {
        view.setOnLongClickListener { anchor ->
            val tip = TextView(anchor.context)
            tip.text = "复制"
            tip.setTextColor(Color.WHITE)
            tip.setBackgroundColor(Color.DKGRAY)
            tip.gravity = Gravity.CENTER
            val pad = (8 * anchor.resources.displayMetrics.density).toInt()
            tip.setPadding(pad * 2, pad, pad * 2, pad)
            val popup = PopupWindow(tip, -2, -2, true)
            popup.isOutsideTouchable = true
            tip.setOnClickListener {
                copy(anchor.context, clip())
                popup.dismiss()
            }
            tip.measure(0, 0)
            popup.showAsDropDown(anchor, 0, -anchor.height - tip.measuredHeight)
            true
        }
    }

    private fun copy(context: Context, clip: ClipData) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(clip)
    }
}
