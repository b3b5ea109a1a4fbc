/*
 * Gives shortcuts for getting a ViewModel of a reified type from a store owner, either at once or
 * lazily, with the default or a given factory.
 */
package com.rentafen.android.decorate.common.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

inline fun <reified T : ViewModel> ViewModelStoreOwner.createViewModel(
    provider: ViewModelProvider = ViewModelProvider(this)
) = provider[T::class.java]


/**
 * The lambda runs only when the store has no instance of T yet, and its result is cast to whatever
 * class is requested.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.creator(
    noinline factory: () -> T
): Lazy<T> {
    val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>) = factory() as VM
    }
    return lazy { ViewModelProvider(this, viewModelFactory)[T::class.java] }
}

inline fun <reified T : ViewModel> ViewModelStoreOwner.createViewModel(
    factory: ViewModelProvider.Factory
) = ViewModelProvider(this, factory)[T::class.java]


inline fun <reified T : ViewModel> ViewModelStoreOwner.creator(
    factory: ViewModelProvider.Factory
): Lazy<T> = lazy { ViewModelProvider(this, factory)[T::class.java] }

inline fun <reified T : ViewModel> ViewModelStoreOwner.creator(): Lazy<T> =
    lazy { ViewModelProvider(this)[T::class.java] }
