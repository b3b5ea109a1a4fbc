/*
 * Defines the fixed set of order types and helpers that turn an order status code into a
 * background, a label and a text colour. Each type has an id, a label, an icon and a
 * descBelowAvatar flag, and all eleven are collected in orderTypes in id order so that
 * OrderType.forId can index by id minus one. The three status helpers are meant to be used
 * together for one item. Status 1 gets a red background and white text. Statuses 2 and 4 share a
 * label and a dark colour, and 3 has its own label and a grey colour. Null and any other value get
 * a transparent background, an empty label and white text.
 */
package com.rentafen.android.decorate.ui.order

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.rentafen.android.decorate.R
import com.dortefen.house.unify.App

/**
 * Ids run from 1 to 11, and each must equal its index in orderTypes plus one.
 */
val MEASURE = OrderType(1, "预约量房", R.drawable.zx_client_orderlist_icon_measuring)

val PRICING = OrderType(2, "装修报价", R.drawable.zx_client_orderlist_icon_price)

val CASE_DESIGN = OrderType(3, "预约设计", R.drawable.zx_client_orderlist_icon_design)

val ACTIVITY = OrderType(4, "活动报名", R.drawable.zx_client_orderlist_icon_activity)

val PACKAGE = OrderType(5, "预约套餐", R.drawable.zx_client_orderlist_icon_discountset)

/**
 * Only PLATFORM_DISTRIBUTE and DESIGN set descBelowAvatar to true, and both use the distributing
 * icon.
 */
val PLATFORM_DISTRIBUTE = OrderType(6, "平台分配", R.drawable.zx_client_orderlist_icon_distributing, true)

val CUSTOM_PRIVILEGE = OrderType(7, "定制特权", R.drawable.zx_client_orderlist_icon_service)

val SHOP_ORDER = OrderType(8, "门店预约", R.drawable.zx_client_orderlist_icon_shop)

val PRODUCT_ORDER = OrderType(9, "商品预约", R.drawable.zx_client_orderlist_icon_booking)

val COUPON_ORDER = OrderType(10, "优惠券领取", R.drawable.zx_client_orderlist_icon_coupon)

val DESIGN = OrderType(11, "在线设计", R.drawable.zx_client_orderlist_icon_distributing, true)

/**
 * The order here is what OrderType.forId relies on: index i must hold the type with id i+1, so
 * forId(4) returns orderTypes[3], which is ACTIVITY. A new type has to be appended, and the 1..11
 * range in forId widened to match.
 */
internal val orderTypes = arrayOf(
        MEASURE, PRICING, CASE_DESIGN, ACTIVITY, PACKAGE, PLATFORM_DISTRIBUTE,
        CUSTOM_PRIVILEGE, SHOP_ORDER, PRODUCT_ORDER, COUPON_ORDER, DESIGN
)

/**
 * 设置status颜色
 */
fun getOrderStatusBackground(status: Int?): Drawable? {
    val drawableId: Int
    // Only status 1 gets the red drawable; null and every other code fall through to the
    // transparent one.
    drawableId = if (status == 1) {
        R.drawable.bg_text_status_red
    } else {
        R.drawable.transparent
    }
    // The drawable is resolved from App.context, so this can be called without an activity.
    return App.context.getDrawable(drawableId)
}

/**
 * 设置item文字
 */
fun getOrderStatusStr(status: Int?): String {
    // Null and unlisted codes return an empty string, so the status text shows blank.
    return when (status) {
        2, 4 ->
            "已对接"
        1 ->
            "未对接"
        3 -> "已失效"
        else ->
            ""
    }
}

/**
 * 设置文字颜色
 */
fun getOrderStatusTextColor(status: Int?): Int {
    // Status 1, null and unlisted values all keep opaque white.
    var color = Color.WHITE
    // Status 3 uses a light grey and 2 or 4 a near-black, matching the label groups in
    // getOrderStatusStr.
    if (status == 1) {
        color = Color.WHITE
    } else if (status == 3) {
        color = Color.parseColor("#cdd2d7")
    } else if (status == 2 || status == 4) {
        color = Color.parseColor("#0b0f12")
    }
    return color
}
