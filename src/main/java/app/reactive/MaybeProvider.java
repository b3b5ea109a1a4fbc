package app.reactive;

import io.reactivex.rxjava3.core.Maybe;

import io.reactivex.rxjava3.annotations.NonNull;

public interface MaybeProvider<T> {

    /**
     * Implementations must return a non-null Maybe value, never null.
     */
    @NonNull
    Maybe<T> toMaybe();
}
