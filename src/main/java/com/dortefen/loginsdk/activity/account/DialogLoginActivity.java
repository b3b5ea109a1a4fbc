package com.dortefen.loginsdk.activity.account;

/** The login asked for over a host page (dialog login): the phone and code login page. */
public class DialogLoginActivity extends PhoneDynamicLoginActivity {
}
