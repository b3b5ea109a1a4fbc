/*
 * Marks a function or field with a key that can be read by reflection at runtime.
 */
package com.rentafen.android.env.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
annotation class EnvGroup(val key: String)
