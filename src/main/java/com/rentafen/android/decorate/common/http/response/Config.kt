/*
 * Holds a name paired with an integer id, both of which can be changed after construction.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class Config(var name: String, var id: Int) : Serializable
