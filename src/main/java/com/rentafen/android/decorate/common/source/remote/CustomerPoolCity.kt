/*
 * Serializable city holding id, name and quota, compared by value on all three.
 */
package com.rentafen.android.decorate.common.source.remote

import java.io.Serializable

class CustomerPoolCity(
    var cityId: Int,
    var cityName: String,
    var quota: Int
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (other !is CustomerPoolCity) {
            return false
        }
        return cityId == other.cityId && cityName == other.cityName&& quota == other.quota
    }

    override fun hashCode(): Int {
        // Example: id 1, quota 2 gives 31*(31+nameHash)+2.
        return 31 * (31 * cityId + cityName.hashCode()) + quota
    }
}
