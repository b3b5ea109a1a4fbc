package com.dortefen.loginsdk.alert;

/** The buttons of an AlertBusiness dialog, and its closing by back. */
public interface IDialogCallback {

    void onPositiveBtnClick();

    void onNegativeBtnClick();

    void onBackClick();
}
