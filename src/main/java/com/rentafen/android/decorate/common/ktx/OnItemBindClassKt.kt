/*
 * Maps each list header type to its layout; the network error and network unavailable headers
 * share the no-network layout.
 */
package com.rentafen.android.decorate.common.ktx

import com.rentafen.android.decorate.common.R
import com.rentafen.android.decorate.common.paging.Header

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

fun OnItemBindClass<Any>.mapDefaults(): OnItemBindClass<Any> {
    // Variable id 0 means no item variable is bound in these layouts.
    return map(Header.EmptyListHeader::class.java, 0, R.layout.view_comm_empty)
        .map(Header.NetworkErrorHeader::class.java, 0, R.layout.view_comm_no_network)
        .map(Header.NetworkUnavailableHeader::class.java, 0, R.layout.view_comm_no_network)
        .map(
            Header.WspChallengeHeader::class.java,
            0,
            R.layout.view_comm_wsp_challenge
        )
}
