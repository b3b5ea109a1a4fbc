package com.dortefen.loginsdk.task.callback;

/**
 * The answer of a background lookup.
 */
public interface ICallback<T> {

    void call(T result);
}
