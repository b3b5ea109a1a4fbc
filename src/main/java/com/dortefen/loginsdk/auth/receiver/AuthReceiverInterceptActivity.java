/*
 * Receives an auth callback deep link, strips the app-specific URL prefix and passes the remaining
 * params to the login client before closing itself.
 */
package com.dortefen.loginsdk.auth.receiver;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.external.LoginClient;

public class AuthReceiverInterceptActivity extends LoginBaseActivity {

    private final String callbackUrlFormat = "passportsdk://%s:9090/authcallback?params=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String intentData = intent.getDataString();
        String format = String.format(callbackUrlFormat, getPackageName());
        String params = "";
        // With no intent data, an empty string is passed on.
        if (intentData != null) {
            params = intentData.replace(format, "");
        }

        LoginClient.handleResponseAuthData(params);

        finish();

    }
}
