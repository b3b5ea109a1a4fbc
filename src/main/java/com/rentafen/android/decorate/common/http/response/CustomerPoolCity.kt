/*
 * Serializable city entry whose name, id and first letter may each be null.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class CustomerPoolCity(val cityName: String?, val cityId: String?, val firstLetter: String?) : Serializable
