/*
 * Holds six nullable integer values in a serializable data class; any of them may be null, so
 * readers must check each one.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class HomePermission(val list400: Int?,
                          val appointmentUser: Int?,
                          val customerPool: Int?,
                          val phoneRecord: Int?,
                          val shopManage: Int?,
                          val case: Int?
) : Serializable
