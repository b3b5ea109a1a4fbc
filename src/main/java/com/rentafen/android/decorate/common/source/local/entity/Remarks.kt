/*
 * Parcelable value holding a biz string, a remark, its label and a contact status that defaults to
 * 1.
 */
package com.rentafen.android.decorate.common.source.local.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Remarks(
    val biz: String = "",
    var remark: String = "",
    var remarkName: String = "", // 备注标签
    var contactStatus: Int = 1,
) : Parcelable
