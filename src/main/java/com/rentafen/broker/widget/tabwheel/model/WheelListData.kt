package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * @desc 滚轮单列数据
 **/
@Parcelize
@Keep
data class WheelListData(
        var wheelItems: List<IWheelItemData>,
        var currentIndex: Int = 0,
        var unit: String? = null
) : Parcelable
