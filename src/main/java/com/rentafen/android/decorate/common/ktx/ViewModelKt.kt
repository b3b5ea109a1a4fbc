/*
 * Gives each ViewModel progress and toast events that are created lazily and stored as tags under
 * fixed keys. The events are created only when read through progressEvent, toastEvent or getEvent.
 * Until then, showProgress, dismissProgress and toast find no event and send nothing.
 */
package com.rentafen.android.decorate.common.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.getTagHack
import androidx.lifecycle.setTagIfAbsentHack

import com.rentafen.android.decorate.common.livedata.LiveEvent
import com.rentafen.android.decorate.common.livedata.MutableLiveEvent
import com.rentafen.android.decorate.common.livedata.ProgressDialog

private const val PROGRESS_KEY = "com.rentafen.android.decorate.common.ktx.PROGRESS_KEY"

private const val TOAST_KEY = "com.rentafen.android.decorate.common.ktx.TOAST_KEY"


/**
 * ProgressEvent
 * */
val ViewModel.progressEvent: LiveEvent<ProgressDialog>
    get() = getEvent(PROGRESS_KEY)

/**
 * ToastEvent
 * */
val ViewModel.toastEvent: LiveEvent<String>
    get() = getEvent(TOAST_KEY)


/**
 * Returns the event stored under tag, creating and storing a new one the first time; the caller's
 * T must match what that tag already holds.
 */
fun <T> ViewModel.getEvent(tag: String): LiveEvent<T> {
    return getTagHack<MutableLiveEvent<T>>(tag) ?: setTagIfAbsentHack(tag, MutableLiveEvent<T>())
}

/**
 * BASE ACTION
 * */

fun ViewModel.showProgress() {
    showProgress("")
}

fun ViewModel.showProgress(message: String) {
    val progress = getTagHack<MutableLiveEvent<ProgressDialog>>(PROGRESS_KEY)
    progress?.send(ProgressDialog(true, message))
}

fun ViewModel.dismissProgress() {
    val progress = getTagHack<MutableLiveEvent<ProgressDialog>>(PROGRESS_KEY)
    progress?.send(ProgressDialog(false))
}

fun ViewModel.toast(message: String){
    val toast = getTagHack<MutableLiveEvent<String>>(TOAST_KEY)
    toast?.send(message)
}
