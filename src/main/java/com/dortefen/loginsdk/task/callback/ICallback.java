package com.dortefen.loginsdk.task.callback;

/**
 * One result handed back (subclassed by callers, e.g. avatar loaders).
 */
public abstract class ICallback<T> {

    public abstract void call(T result);
}
