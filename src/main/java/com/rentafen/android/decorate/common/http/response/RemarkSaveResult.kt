package com.rentafen.android.decorate.common.http.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// 备注保存结果
@Parcelize
data class RemarkSaveResult(
        val remarkStatus: String?,
        val contactStatus: Int = 1,
        val remark: String?,
        val remarkName: String?,
        val bizId: String?,
        val userStatus: String?,
        val userIntentName: String?,
        val userSubIntentName: String?,
        val decorationInfo: String?,
) : Parcelable
