/*
 * Data-binding adapters for TextView. One shows a remark name with an edit icon drawn after it, or
 * falls back to the user name. The other turns on strike-through styling.
 */
package com.rentafen.android.decorate.bindingadapter

import android.graphics.Paint
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.rentafen.android.decorate.R
import app.util.CenteredImageSpan

/**
 * Because requireAll is true, data binding only calls this adapter when the layout sets all three
 * attributes.
 */
@BindingAdapter(value = ["android:text", "customerRightDrawable", "customerUserName"], requireAll = true)
fun setRightDrawable(view: TextView, remarkName: String?, drawableVisible: Boolean?, userName: String?) {
    if (drawableVisible == true && !TextUtils.isEmpty(remarkName)) {
        // Two trailing spaces are appended. The span below covers only the last one, so the icon
        // replaces it and the first space stays as a gap, e.g. "Tom" becomes "Tom " followed by
        // the icon.
        val builder = SpannableString("$remarkName  ")
        ResourcesCompat.getDrawable(view.resources,
            R.drawable.zx_chatporp_icon_edit, view.context.theme)
            ?.let {
                // Bounds must be set before the span draws, or the drawable has zero size.
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                val imageSpan = CenteredImageSpan(it)
                builder.setSpan(imageSpan,
                    builder.length - 1,
                    builder.length,
                    1
                )
                view.text = builder
            }
    } else {
        // An empty or null remark falls back to the user name, even when the icon was requested.
        if (!TextUtils.isEmpty(remarkName)) {
            view.text = remarkName
        } else view.text = userName
    }
}

/**
 * 设置TextView是否有中划线
 */
@BindingAdapter("strikeThrough")
fun setStrikeThrough(textView: TextView, strikeThrough: Boolean?) {
    // The flag is only ever added. A false or null value does not clear a strike-through set
    // earlier, which matters for recycled views.
    if (strikeThrough == true) {
        textView.paint.flags = textView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
