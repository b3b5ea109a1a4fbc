package app.reactive;

import io.reactivex.rxjava3.core.MaybeSource;

import io.reactivex.rxjava3.annotations.NonNull;

public interface MaybeSourceProvider<T> {

    /**
     * Implementations must return a non-null MaybeSource value, never null.
     */
    @NonNull
    MaybeSource<T> source();
}
