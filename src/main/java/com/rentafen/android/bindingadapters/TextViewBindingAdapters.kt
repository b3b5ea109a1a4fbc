/*
 * Data Binding adapters for TextView. A null style or enabled value leaves the view as it is, and
 * empty text is replaced by a fallback.
 */
package com.rentafen.android.bindingadapters

import android.graphics.Typeface
import android.widget.TextView

import androidx.databinding.BindingAdapter

@BindingAdapter("android:text", "fallbackOnEmpty")
fun TextView.setTextAndFallback(text: String?, fallback: String?) {
    // Null and empty text both choose the fallback, so text null with fallback "N/A" shows "N/A";
    // a null fallback simply clears the view.
    this.text = if (text.isNullOrEmpty()) {
        fallback
    } else {
        text
    }
}

@BindingAdapter("android:textStyle")
fun TextView.setTextStyle(style: Int?) {
    if (style != null) {
        typeface = Typeface.defaultFromStyle(style)
    }
}

@BindingAdapter("android:enabled")
fun TextView.setEnabled(enabled: Boolean?) {
    if (enabled != null) {
        isEnabled = enabled
    }
}
