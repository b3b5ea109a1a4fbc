package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * @desc 左右关联的index限制关系
 **/
@Parcelize
@Keep
data class Constraint(var leftIndex: Int = 0, var rightStartIndex: Int = 0) : Parcelable
