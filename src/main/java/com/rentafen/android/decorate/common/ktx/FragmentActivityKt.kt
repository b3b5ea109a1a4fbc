package com.rentafen.android.decorate.common.ktx

import androidx.fragment.app.FragmentActivity

/**
 * An activity has no application until it is attached, and ViewModels cannot be obtained before
 * then.
 */
val FragmentActivity.isViewModelAccessible get() = application != null
