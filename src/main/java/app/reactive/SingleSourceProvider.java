package app.reactive;

import ad.a1_2;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SingleSourceProvider<T> {

    /**
     * Implementations must return a non-null a1_2 value, never null.
     */
    @NonNull
    a1_2<T> source();
}
