/*
 * Bundles several Config option lists and a nullable rule URL into one Serializable value.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * All fields are vars, so lists can be replaced after construction; only ruleUrl may be null.
 */
data class AckFilterConfig(
    var area: List<Config>,
    var roomNum: List<Config>,
    var style: List<Config>,
    var contactStatus: List<Config>,
    var intentionStatus: List<Config>,
    var stage: List<Config>,
    var estimateType: List<Config>,
    var ruleUrl: String?

) : Serializable
