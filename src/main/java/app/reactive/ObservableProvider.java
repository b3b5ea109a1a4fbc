package app.reactive;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.annotations.NonNull;

public interface ObservableProvider<T> {

    /**
     * Implementations must return a non-null Observable value, never null.
     */
    @NonNull
    Observable<T> toObservable();
}
