/*
 * Launches an ARouter postcard for a result from a fragment; completion first fills in the
 * destination class used for the Intent.
 */
package com.rentafen.android.decorate.common.ktx

import android.content.Intent

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.Postcard

import com.alibaba.android.arouter.core.LogisticsCenter

fun Postcard.navigation(fragment: Fragment, requestCode: Int) {
    LogisticsCenter.completion(this)

    val intent = Intent(fragment.activity, destination)
    intent.putExtras(extras)
    fragment.startActivityForResult(intent, requestCode)
}
