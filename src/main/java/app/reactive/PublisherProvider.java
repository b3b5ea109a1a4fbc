/*
 * Supplies a non-null reactive-streams Publisher on demand through source().
 */
package app.reactive;

import io.reactivex.rxjava3.annotations.NonNull;

import org.reactivestreams.Publisher;

public interface PublisherProvider<T> {

    @NonNull
    Publisher<T> source();
}
