package app.reactive;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.annotations.NonNull;

public interface FlowableProvider<T> {

    /**
     * Implementations must return a non-null Flowable value, never null.
     */
    @NonNull
    Flowable<T> source();
}
