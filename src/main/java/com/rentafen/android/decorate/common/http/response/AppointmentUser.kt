package com.rentafen.android.decorate.common.http.response

/**
 * Every field has a default, so any may be absent from the response. Only id, userStatus and
 * updateTime are var and can change after construction. orderList, remark, labelName, the callback
 * counts and duplicateFlag accept null despite non-null defaults; shopUserId defaults to null.
 */
data class AppointmentUser constructor(

    // 用户流水Id
    var id: Long = 0,
    // 线索来源
    val fromType: Int = 0,
    // 线索所属用户订单列表
    val orderList: List<Order>? = emptyList(),
    // 订单个数
    val orderNum: Int = 0,
    // 备注
    val remark: String? = "",
    // 装修公司ID
    val shopId: Long = 0,
    // 装修公司电话
    val shopPhone: String = "",
    // 公司ID
    val companyId: Long = 0,
    // 城市ID
    val cityId: Int = 0,
    // 用户ID
    val userId: Long = 0,
    // 用户姓名
    val userName: String = "",
    // 用户自定义备注名称
    val remarkName: String = "",
    // 用户头像
    val userImage: String = "",
    // 用户意向
    val userIntent: Int = 0,
    // 用户状态
    var userStatus: Int = 0,
    // 所有订单全部过期
    val orderAllExpire: Int = 0,
    // 当前订单id
    val orderId: Long = 0,
    // 更新时间
    var updateTime: String = "",
    // 新订单个数
    val orderNewNum: Int = 0,
    // 业务信息
    val bizUserInfo: String = "",
    // 订单状态
    val orderStatus: Int = 0,
    // 订单意向
    val orderTypeName: String = "",
    // 隐私号
    val maskPhoneInfo: String = "",
    // 用户意向名称
    val userIntentName: String = "",
    // 用户子意向
    val userSubIntentName: String = "",
    // 装修用户数据
    val decorationInfo: String = "",
    // 用户标签
    val labelName: String? = "",
    // 经纪人用户ID
    val shopUserId: String? = null,
    // 近7天回呼
    val callbackNum7: String? = "",
    // 近180天回呼
    val callbackNum180: String? = "",
    // 重复状态
    val duplicateFlag: String? = "",
)
