/*
 * Minimal observer base for any value type. It records the subscription handle and ignores
 * completion, leaving onNext and onError to subclasses.
 */
package app.http;

import app.rx.Observer2;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class SimpleSubscriber<T> implements Observer2<T> {
    private Disposable disposable;

    @Override
    public void onComplete() {}

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }
}
