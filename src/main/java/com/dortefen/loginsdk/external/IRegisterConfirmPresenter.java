package com.dortefen.loginsdk.external;

/** The content and buttons of the proxy-register confirmation (RegisterConfirmDialog). */
public interface IRegisterConfirmPresenter {

    CharSequence getProtocolContent(String color);

    void cancel();

    void confirm();
}
