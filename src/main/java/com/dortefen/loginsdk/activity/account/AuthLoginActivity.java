package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.auth.receiver.AuthReceiverLoginActivity;

/** Logging in with the authorization another app of the family handed back (its "登录中" page). */
public class AuthLoginActivity extends AuthReceiverLoginActivity {
}
