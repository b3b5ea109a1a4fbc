/*
 * Gives the intent's extras, or a new empty Bundle when there are none.
 */
package com.rentafen.android.decorate.common.ktx

import android.content.Intent
import android.os.Bundle

fun Intent.extrasOrEmpty() = extras ?: Bundle()
