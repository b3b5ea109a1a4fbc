package com.dortefen.loginsdk.views.base;

import androidx.annotation.NonNull;

/** The buttons of the login pages' "more" panel (BottomMoreHelper). */
public interface BottomMoreDialogCallback {

    void onShowHelperCenter(@NonNull String url);

    void onShowRegisterPage();

    void onSkipLogin();
}
