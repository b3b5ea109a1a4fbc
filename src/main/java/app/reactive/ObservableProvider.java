package app.reactive;

import ad.l0_2;

import io.reactivex.rxjava3.annotations.NonNull;

public interface ObservableProvider<T> {

    /**
     * Implementations must return a non-null l0_2 value, never null.
     */
    @NonNull
    l0_2<T> toObservable();
}
