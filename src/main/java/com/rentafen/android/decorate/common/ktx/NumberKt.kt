package com.rentafen.android.decorate.common.ktx

import android.util.TypedValue

import com.dortefen.house.unify.App

/** Number of device-independent pixels (1/160th of an inch) into pixels. */
val Number.dp: Float
get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    App.displayMetrics
)

/** Number of scale-independent pixels into pixels. */
val Number.sp: Float
get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    App.displayMetrics
)
