/*
 * Generic key-value cache contract: get, put, remove and clear by key.
 */
package app.download;

/**
 * 缓存接口
 */
public interface Cache<S, T> {

    T get(S key);

    void put(S key, T entry);

    void remove(S key);

    void clear();
}
