/*
 * Base exception for the app, with the four standard Exception constructors.
 */
package com.rentafen.android.decorate.common

open class AppException : Exception {

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
