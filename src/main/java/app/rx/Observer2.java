package app.rx;

import io.reactivex.rxjava3.core.Observer;

/**
 * The observer of the app's HTTP subscribers: RxJava 3's {@link Observer}.
 */
public interface Observer2<T> extends Observer<T> {
}
