/*
 * Holds the shared default Glide options; an assigned value is cloned and set to auto-clone, so
 * later edits to it leave the stored defaults unchanged.
 */
package com.rentafen.android.bindingadapters

import com.bumptech.glide.request.RequestOptions

object GlideConfig {
    fun newOptions() = RequestOptions()

    /**
     * 默认的 Glide RequestOptions, 可以直接在 Application 中设置
     */
    var defaultRequestOptions: RequestOptions = newOptions().autoClone()
        set(value) { field = value.clone().autoClone() }
}
