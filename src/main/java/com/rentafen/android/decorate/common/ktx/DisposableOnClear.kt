/*
 * Wraps a CompositeDisposable as a Closeable, so closing it disposes every disposable added to it;
 * add, delete and remove pass straight to that container.
 */
package com.rentafen.android.decorate.common.ktx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

import java.io.Closeable

internal class DisposableOnClear(val container: CompositeDisposable = CompositeDisposable()) : Closeable,
    DisposableContainer {

    /**
     * After this, the container disposes anything added to it at once.
     */
    override fun close() = container.dispose()

    override fun add(disposable: Disposable): Boolean = container.add(disposable)

    override fun delete(disposable: Disposable): Boolean = container.delete(disposable)

    override fun remove(disposable: Disposable): Boolean = container.remove(disposable)
}
