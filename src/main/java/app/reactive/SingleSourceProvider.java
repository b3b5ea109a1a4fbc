package app.reactive;

import io.reactivex.rxjava3.core.SingleSource;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SingleSourceProvider<T> {

    /**
     * Implementations must return a non-null SingleSource value, never null.
     */
    @NonNull
    SingleSource<T> source();
}
