package com.dortefen.loginsdk.external;

/**
 * One answer of an SDK call.
 */
public interface ILoginCallback<T> {

    void onResult(T result);
}
