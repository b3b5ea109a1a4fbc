package app.reactive;

import ad.a0_2;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SingleProvider<T> {

    /**
     * Implementations must return a non-null a0_2 value, never null.
     */
    @NonNull
    a0_2<T> toSingle();
}
