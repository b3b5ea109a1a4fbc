/*
 * Holds several nullable integer switches, one per shop, case, detail and sharing feature, in one
 * serializable object.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class ShopAndCaseSwitchData(
        val shopSwitch: Int?,
        val caseSwitch: Int?,
        val shopDetailSwitch: Int?,
        val packageShareSwitch: Int?,
        val activityShareSwitch: Int?,
        val couponShareSwitch: Int?,
        val productShareSwitch: Int?
) : Serializable
