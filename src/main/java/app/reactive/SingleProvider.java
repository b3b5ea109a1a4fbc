package app.reactive;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SingleProvider<T> {

    /**
     * Implementations must return a non-null Single value, never null.
     */
    @NonNull
    Single<T> toSingle();
}
