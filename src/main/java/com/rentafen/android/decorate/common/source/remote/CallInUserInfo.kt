package com.rentafen.android.decorate.common.source.remote

import java.io.Serializable

/**
 * 进线用户信息
 */
data class CallInUserInfo constructor(
    val phoneUserId: String? = "", //用户Id
    var contactStatus: Int = 0,  //沟通进展
    var remark: String? = "", //沟通备注
    var remarkName: String? = "", //沟通备注
    val currentShopPhone: String? = "",//当日最新电话
    val cityId: Long = 0L,
    val shopId: Long = 0L,
    val bizUserInfo: String = "",
    var userIntentName: String = "",
    var userSubIntentName: String = "",
    var decorationInfo: String = "",
) : Serializable
