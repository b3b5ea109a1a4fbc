/*
 * Mutable, Java-serializable bundle of remark text and name plus tag lists for each decoration
 * attribute; every property may be null.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class RemarkPage(
    var remarkInfo: String?,
    var remarkName: String?,
    var decorationScope: List<Tag>?,
    var decorationType: List<Tag>?,
    var houseTime: List<Tag>?,
    var decorationPurpose: List<Tag>?,
    var decorationCost: List<Tag>?,
    var intentionStatus: List<IntentionStatus>?,
) : Serializable
