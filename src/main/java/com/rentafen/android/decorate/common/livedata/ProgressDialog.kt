/*
 * Holds whether a progress dialog is shown and its message, which is empty by default.
 */
package com.rentafen.android.decorate.common.livedata

data class ProgressDialog(val show: Boolean, var message: String = "")
