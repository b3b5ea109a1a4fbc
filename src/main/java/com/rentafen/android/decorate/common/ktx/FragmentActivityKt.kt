/*
 * Holds activity helpers, mainly a one-shot lifecycle observer that runs a block on the next
 * resume and then removes itself.
 */
package com.rentafen.android.decorate.common.ktx

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

val FragmentActivity.isViewModelAccessible get() = application != null

/**
 * Runs the block once, the next time this activity resumes.
 */
fun FragmentActivity.doOnNextResume(block: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        // Starts true unless the activity is resumed now. If it is, the block waits for a pause
        // and then a resume; otherwise the first resume runs it.
        private var paused = lifecycle.currentState != Lifecycle.State.RESUMED

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                paused = true
            } else if (event == Lifecycle.Event.ON_RESUME && paused) {
                lifecycle.removeObserver(this)
                block()
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this)
            }
        }
    })
}
