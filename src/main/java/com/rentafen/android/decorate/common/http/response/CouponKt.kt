/*
 * Defines coupon type codes as string constants, which Java code reaches through a class named
 * CouponKt.
 */
@file:JvmName("CouponKt")

package com.rentafen.android.decorate.common.http.response

const val COUPON_TYPE_MONEY = "1000001"//人民币抵扣券
const val COUPON_TYPE_DISCOUNT = "1010001"//折扣券
const val COUPON_TYPE_GIFT = "1020101"//实物赠送
const val COUPON_TYPE_FREE = "1020103"//订单免单
const val COUPON_TYPE_UPGRADE = "1020102"//升级
