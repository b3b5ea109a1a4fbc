package com.rentafen.android.decorate.common.source.remote

import java.io.Serializable

//顶部banner信息
data class CustomerPoolBanner(
    var show: Int,  // 是否展示
    var open: Int,  // 是否开通
    var ruleUrl: String,  // 活动规则
    var bannerUrl: String,  // 顶部banner
    var bannerImg: String,  // 顶部banner背景
    var customerNum: Int,  // 抢单/派发量
    var quota: Int, // 当前可抢/剩余名额
    var companyId: String
) : Serializable
