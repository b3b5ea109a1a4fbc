package app.reactive;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;

/**
 * A source that can be cancelled and disposed; T is the type of what it emits.
 */
public abstract class BaseCancellable<T> implements Cancellable, Disposable {
}
