package app.reactive;

import ad.r_2;

import io.reactivex.rxjava3.annotations.NonNull;

public interface MaybeProvider<T> {

    /**
     * Implementations must return a non-null r_2 value, never null.
     */
    @NonNull
    r_2<T> toMaybe();
}
