package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.rentafen.android.decorate.wchat.R;

/**
 * Displays the "result" extra. A missing or empty result leaves the text unchanged.
 */
public class ShowScanQrCodeResultActivity extends BaseActivity {
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_show_scan_qrcode_result);
        setTitle("扫描结果");
        resultView = (TextView) findViewById(R.id.tv_result);

        Intent intent = getIntent();
        if (intent != null) {
            String result = intent.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                resultView.setText(result);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            String result = intent.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                resultView.setText(result);
            }
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
