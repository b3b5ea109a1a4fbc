package com.rentafen.android.decorate.common.ktx

import androidx.fragment.app.Fragment

/**
 * The [Fragment] instance itself
 * This extension matches the style of getting value from liveData in Fragment
 * i.e.:
 * getViewModel().message.observe(thisFragment, Observer { ... })
 * */
fun <T : Fragment> T.thisFragment() = this


/**
 * Determine whether the ViewModel is accessible or not,
 * i.e. whether the fragment currently has a context
 */
val Fragment.isViewModelAccessible get() = context != null
