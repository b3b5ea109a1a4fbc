/*
 * Records one-shot user guide flags as booleans in a single MMKV store that is not keyed by user.
 * Each has method reads a flag, defaulting to false, and each set method writes true; no method
 * clears a flag.
 */
package com.rentafen.android.decorate.common.manager

import com.tencent.mmkv.MMKV

object UserGuidesManager {

    private const val GUIDE_WCHAT_SEND_MORE_COUPON = "guide_wchat_send_more_coupon" // 微信群推送更多优惠券引导
    private const val GUIDE_GRAB_CUSTOMERS = "grab_customers_user_guides" // 用户抢单引导
    private const val ENTERED_GRAB_CUSTOMERS = "grab_customers_entered" // 用户是否进入过抢单页面
    private const val GUIDES_MMKV_ID = "user_guides"

    // 用户引导管理
    private fun getMMKV() = MMKV.mmkvWithID(GUIDES_MMKV_ID)


    @JvmStatic
    fun hasGrabCustomerEntered() = isShowed(ENTERED_GRAB_CUSTOMERS)

    @JvmStatic
    fun hasGrabCustomerShowed() = isShowed(GUIDE_GRAB_CUSTOMERS)

    @JvmStatic
    fun hasWChatSendMoreCouponShowed() = isShowed(GUIDE_WCHAT_SEND_MORE_COUPON)

    /**
     * A null store makes every read false.
     */
    private fun isShowed(key: String) = getMMKV()?.decodeBool(key, false) ?: false

    @JvmStatic
    fun setGrabCustomersEntered() = setShowed(ENTERED_GRAB_CUSTOMERS)

    @JvmStatic
    fun setGrabCustomersShowed() = setShowed(GUIDE_GRAB_CUSTOMERS)

    /**
     * Returns the result of encode, or null when no store is available.
     */
    private fun setShowed(key: String) = getMMKV()?.encode(key, true)

    @JvmStatic
    fun setWChatSendMoreCouponShowed() = setShowed(GUIDE_WCHAT_SEND_MORE_COUPON)
}
