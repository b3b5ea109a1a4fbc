package com.dortefen.loginsdk.alert;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

/** Builds the body of a dialog that a passport answer asks for, in the page that shows it. */
public interface ViewFactory {
    View createView(@NonNull Activity activity);
}
