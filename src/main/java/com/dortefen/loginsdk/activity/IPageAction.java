package com.dortefen.loginsdk.activity;

/**
 * A login page that shows a presenter's work in progress.
 */
public interface IPageAction {

    void onLoading();

    void onLoadFinished();
}
