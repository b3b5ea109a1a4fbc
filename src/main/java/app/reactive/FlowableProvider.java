package app.reactive;

import ad.g0_2;

import io.reactivex.rxjava3.annotations.NonNull;

public interface FlowableProvider<T> {

    /**
     * Implementations must return a non-null g0_2 value, never null.
     */
    @NonNull
    g0_2<T> source();
}
