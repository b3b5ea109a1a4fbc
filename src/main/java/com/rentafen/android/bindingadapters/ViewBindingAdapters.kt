package com.rentafen.android.bindingadapters

import android.view.View

import androidx.databinding.BindingAdapter

/**
 * 当 View 的可见性与 Boolean 值绑定时, true 映射到 View.VISIBLE, false 映射到 View.GONE
 */
@BindingAdapter("android:visibility")
fun setVisibility(view: View, visible: Boolean?) {
    // A null value leaves the visibility unchanged; true maps to VISIBLE and false to GONE.
    visible?.let {
        setGone(view, !visible)
    }
}

/**
 * Boolean -> View.GONE
 */
@BindingAdapter("gone")
fun setGone(view: View, gone: Boolean?) {
    view.apply {
        if (gone != null) {
            visibility = if (gone) View.GONE else View.VISIBLE
        }
    }
}

/**
 * Boolean -> View.INVISIBLE
 */
@BindingAdapter("invisible")
fun setInvisible(view: View, invisible: Boolean?) {
    view.apply {
        if (invisible != null) {
            // INVISIBLE still takes layout space, unlike GONE.
            visibility = if (invisible) View.INVISIBLE else View.VISIBLE
        }
    }
}
