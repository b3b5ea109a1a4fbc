/*
 * Fixed id paired with mutable, nullable reply text, Java-serializable.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class QuickReply(
    val id: String,
    var word: String?
) : Serializable
