package app.reactive;

import ad.q0_2;

import io.reactivex.rxjava3.annotations.NonNull;

public interface MaybeSourceProvider<T> {

    /**
     * Implementations must return a non-null q0_2 value, never null.
     */
    @NonNull
    q0_2<T> source();
}
