package app.reactive;

import io.reactivex.rxjava3.core.CompletableSource;

import io.reactivex.rxjava3.annotations.NonNull;

public interface CompletableProvider {

    /**
     * Implementations must return a non-null CompletableSource value, never null.
     */
    @NonNull
    CompletableSource source();
}
