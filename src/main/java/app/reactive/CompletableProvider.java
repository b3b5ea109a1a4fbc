package app.reactive;

import io.reactivex.rxjava3.annotations.NonNull;

public interface CompletableProvider {

    /**
     * Implementations must return a non-null ad.g_2 value, never null.
     */
    @NonNull
    ad.g_2 source();
}
