package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * 认领详情数据
 */
data class AckInfo(
    val imStatus: Int,
    val contactStatus: Int,
    val poolId: Long,
    val remark: String,
    val id: Long
) : Serializable
