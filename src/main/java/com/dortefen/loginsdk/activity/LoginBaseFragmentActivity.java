package com.dortefen.loginsdk.activity;

import androidx.fragment.app.FragmentActivity;

/** The base of the SDK's pages that hold login fragments. */
public class LoginBaseFragmentActivity extends FragmentActivity {
}
