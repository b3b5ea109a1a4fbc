/*
 * Converts a number in dp, pt, sp or any TypedValue unit to pixels with TypedValue.applyDimension.
 * The properties and fromUnit use the app-wide App.displayMetrics. The to* functions take a
 * Context or DisplayMetrics and use those metrics instead. px and toPx return the receiver
 * unchanged.
 */
package com.rentafen.broker.widget.ktx

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

import com.dortefen.house.unify.App

/**
 * Example: at density 2.0, 10.dp gives 20f.
 */
val Number.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), App.displayMetrics)

val Number.px: Number
    get() = this

/**
 * unit must be a TypedValue COMPLEX_UNIT_* constant, and the result is in pixels.
 */
fun Number.fromUnit(unit: Int) = TypedValue.applyDimension(unit, this.toFloat(), App.displayMetrics)

val Number.pt: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, this.toFloat(), App.displayMetrics)

val Number.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), App.displayMetrics)

/**
 * Uses the given context's resources metrics, not App's.
 */
fun Number.toUnit(context: Context, unit: Int): Float {
    return TypedValue.applyDimension(unit, this.toFloat(), context.resources.displayMetrics)
}

fun Number.toDp(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics)
}

fun Number.toPt(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, this.toFloat(), context.resources.displayMetrics)
}

fun Number.toSp(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), context.resources.displayMetrics)
}

fun Number.toPx(): Number {
    return this
}

fun Number.toUnit(metrics: DisplayMetrics, unit: Int): Float {
    return TypedValue.applyDimension(unit, this.toFloat(), metrics)
}
