/*
 * Edits a debug web URL and opens it in DebugWebActivity. The last saved URL is loaded from the
 * function-config prefs into the box. The button saves the trimmed text back before launching, and
 * passes the two checkboxes as the web_hide_title and web_title_close_show extras.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.android.gmacs.activity.BaseActivity;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.PrefsUtil;

/**
 * 调试信息修改页面
 */
public class DebugSettingActivity extends BaseActivity implements View.OnClickListener {
    public EditText urlEdit;
    public CheckBox fullSettingCheck;
    public CheckBox backSettingCheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity_setting);
    }

    @Override
    public void initData() {
        // Writes into urlEdit, so initView must already have set it when this runs. An unset pref
        // leaves the box empty.
        String url = (String) PrefsUtil.FunctionConfigPrefs.getPref("debug_web_url", "");
        urlEdit.setText(url);
    }

    @Override
    public void initView() {
        setTitle("Web调试设置");
        urlEdit = (EditText) findViewById(R.id.debug_edt);
        fullSettingCheck = (CheckBox) findViewById(R.id.debug_full_setting);
        backSettingCheck = (CheckBox) findViewById(R.id.debug_back_setting);
        findViewById(R.id.debug_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.debug_btn) {
            // Trimmed before use, so the saved pref and the extra are the same string; for
            // example, " abc " becomes "abc".
            String url = urlEdit.getText().toString().trim();
            PrefsUtil.FunctionConfigPrefs.putPref("debug_web_url", url);
            Intent intent = new Intent(this, DebugWebActivity.class);
            intent.putExtra("web_url", url);
            intent.putExtra("web_hide_title", fullSettingCheck.isChecked());
            intent.putExtra("web_title_close_show", backSettingCheck.isChecked());
            startActivity(intent);
        }
    }
}
