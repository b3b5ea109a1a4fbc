package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * 运营活动
 */
data class ActiveActivity(
    val id: String = "",
    val title: String = "",
    val shopName: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val banner: String = "",
    val url: String = ""
) : Serializable
