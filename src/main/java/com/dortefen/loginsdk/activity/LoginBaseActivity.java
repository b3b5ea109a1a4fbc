package com.dortefen.loginsdk.activity;

import androidx.fragment.app.FragmentActivity;

/** The base of the SDK's single pages (auth, QR, enterprise, SaaS). */
public class LoginBaseActivity extends FragmentActivity {
}
