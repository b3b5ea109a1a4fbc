/*
 * Shows the text of a scanned QR code, taken from the result extra. onCreate shows the result from
 * the launching intent, and onNewIntent shows the result from any intent later delivered to the
 * same instance.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.dortefen.wchat.R;

public class ShowScanQrCodeResultActivity extends BaseActivity {
    public TextView resultView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_show_scan_qrcode_result);
        setTitle("扫描结果");
        resultView = findViewById(R.id.tv_result);
        Intent intent = getIntent();
        if (intent != null) {
            String result = intent.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                resultView.setText(result);
            }
        }
    }

    /**
     * An empty or missing result keeps the text already shown instead of clearing it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String result = intent.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                resultView.setText(result);
            }
        }
    }

    /**
     * Views are set up in onCreate, so this and initData have nothing to do.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
