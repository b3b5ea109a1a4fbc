/*
 * Ties an Observable's subscriptions to an owner's lifetime. The ViewModel variant keeps one
 * DisposableOnClear under a fixed tag on the ViewModel. It adds each subscription's Disposable to
 * that container on subscribe and removes it when the stream ends. The ViewModelStoreOwner variant
 * first fetches a DisposableHolderViewModel for that owner. The LifecycleOwner variant registers
 * an observer that disposes the subscription on ON_DESTROY and unregisters that observer when the
 * stream ends.
 */
package com.rentafen.android.decorate.common.ktx

import io.reactivex.rxjava3.core.Observable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.getTagHack
import androidx.lifecycle.setTagIfAbsentHack

import io.reactivex.rxjava3.disposables.Disposable

private const val VIEW_MODEL_HACK_TAG =
    "com.rentafen.android.decorate.common.ktx.DisposableContainer:dispose-on-clear"

fun <T : Any> Observable<T>.bindTo(viewModelStoreOwner: ViewModelStoreOwner): Observable<T> {
    val viewModel = ViewModelProvider(viewModelStoreOwner)[DisposableHolderViewModel::class.java]
    return bindTo(viewModel)
}

fun <T : Any> Observable<T>.bindToLifecycleOwner(lifecycleOwner: LifecycleOwner): Observable<T> {
    // defer gives each subscriber its own local state, so separate subscriptions never share one
    // disposable or observer.
    return Observable.defer<T> {
        var observer: LifecycleObserver? = null

        var disposable: Disposable? = null

        doOnSubscribe {

            disposable = it

            val disposeOnDestroy = object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    it.dispose()
                }
            }

            observer = disposeOnDestroy

            lifecycleOwner.lifecycle.addObserver(disposeOnDestroy)

        }.doFinally {
            if (disposable != null) {
                observer?.let {
                    lifecycleOwner.lifecycle.removeObserver(it)
                }
            }
        }
    }
}

fun <T : Any> Observable<T>.bindTo(viewModel: ViewModel): Observable<T> {

    // Reuses the container already stored under the tag, and creates and stores one only on the
    // first call for this ViewModel.
    val disposableOnClear: DisposableOnClear = viewModel.getTagHack(VIEW_MODEL_HACK_TAG)
        ?: viewModel.setTagIfAbsentHack(VIEW_MODEL_HACK_TAG, DisposableOnClear())

    return Observable.defer<T> {
        var disposable: Disposable? = null

        doOnSubscribe {
            disposable = it
            disposableOnClear.add(it)
        }.doFinally {
            disposable?.let {
                disposableOnClear.remove(it)
            }
        }
    }
}
