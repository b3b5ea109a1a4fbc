/*
 * Abstract RxJava Observable that also carries a key, fixed at construction and possibly null.
 */
package data;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.annotations.Nullable;

public abstract class KeyedValue<K, T> extends Observable<T> {
    public final K key;
    public KeyedValue(@Nullable K key) {
        this.key = key;
    }
    @Nullable
    public K getKey() {
        return key;
    }
}
