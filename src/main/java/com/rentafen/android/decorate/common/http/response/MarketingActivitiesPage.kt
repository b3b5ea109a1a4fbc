/*
 * Extends Page with four nullable city and shop fields, set once in the constructor after the
 * no-argument Page constructor runs.
 */
package com.rentafen.android.decorate.common.http.response

class MarketingActivitiesPage<T> : Page<T> {
    val cityName: String?
    val shopName: String?
    val cityId: String?
    val shopId: String?

    constructor(cityName: String?, shopName: String?, cityId: String?, shopId: String?) : super() {
        this.cityName = cityName
        this.shopName = shopName
        this.cityId = cityId
        this.shopId = shopId
    }
}
