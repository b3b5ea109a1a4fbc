package com.dortefen.loginsdk.mvp;

/**
 * A page's update for one kind of presenter result.
 */
public interface UIAction<T> {

    void onUpdateUIElements(T data);
}
