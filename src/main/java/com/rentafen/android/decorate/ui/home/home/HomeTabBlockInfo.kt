/*
 * Holds one home-screen tile: an icon resource, a title, five status texts, a new-badge flag and
 * an image URL.
 */
package com.rentafen.android.decorate.ui.home.home

class HomeTabBlockInfo constructor(
    var icon: Int,
    var title: String,
    var status1: String,
    var status2: String,
    var status3: String,
    var status4: String,
    var status5: String,
    var showNew: Boolean = false,
    /**
     * 图片url
     */
    var img: String = ""
)
