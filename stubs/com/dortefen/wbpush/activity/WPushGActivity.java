package com.dortefen.wbpush.activity;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the closed push SDK's relay activity for vendor notification clicks: it closes. */
public class WPushGActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
