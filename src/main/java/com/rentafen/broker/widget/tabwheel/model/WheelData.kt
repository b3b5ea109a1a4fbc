package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * @desc 滚轮各区域数据
 **/
@Parcelize
@Keep
data class WheelData(var wheelTabDatas: List<WheelTabData>) : Parcelable
