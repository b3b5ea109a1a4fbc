package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * @desc 滚轮单个数据
 **/
@Parcelize
@Keep
data class WheelTabData(
    var tabTitle: String,
    var tabValue: String?,
    var tipTitle: String,
    var isSelected: Boolean = false,
    var required: Boolean = true,
    var wheelItems: MutableList<WheelListData>,
    var constraints: List<Constraint>? = null
    ) : Parcelable
