package com.dortefen.loginsdk.activity;

/** A login web page as its JS bridge drives it. */
public interface IWebPageAction extends IPageAction {

    void hideSoftInput();

    void setActivityTitle(String title);
}
