/*
 * Screen for editing the user's nickname. onCreate inflates the binding and then initViews wires
 * the title-bar Save button, the clear icon, a 10-character limit and a watcher that enables Save.
 * Save trims the input, rejects it if empty, and updateNickName sends it through AccountApi behind
 * a progress dialog. On success it refreshes account info, returns the response's "msg" as extra
 * "data" with RESULT_OK and finishes; on error it shows the error message and stays open.
 */
package com.rentafen.android.decorate.ui.home.profile;

import app.http.SimpleSubscriber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.base.BaseActivity;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.widget.TitleBar;
import com.rentafen.android.decorate.databinding.ActivityResetNickNameBinding;
import com.rentafen.android.decorate.ui.order.MaxLengthInputFilter;
import com.rentafen.broker.widget.toast.Toast;

import app.http3.ApiCall;

import api.AccountApi;

public class ResetNickNameActivity extends BaseActivity {
    public ActivityResetNickNameBinding binding;

    private void onSaveClick(View v) {
        // Trimming makes whitespace-only input count as empty.
        String nickname = binding.nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.show("请输入昵称");
            return;
        }
        updateNickName(nickname);
    }

    private void onClearClick(View v) {
        binding.nickNameEdit.setText("");
    }

    public final void updateNickName(String nickname) {
        showProgressDialog("");
        ApiCall.create(AccountApi.class, api -> api.updateNickName(nickname)).subscribe(new SimpleSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                Toast.show(error.getMessage());
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // Account info is synced before the screen closes, so it is refreshed as the new
                // nickname is returned.
                AccountManager.syncUserInfo();
                dismissProgressDialog();
                Intent intent = new Intent().putExtra("data", jsonObject.getString("msg"));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public final void initViews() {
        mTitleBar.setRightText("保存");
        // Save starts disabled and is enabled only by the text watcher below.
        mTitleBar.setSavaBottonEnabled(false);
        mTitleBar.setSaveButton("保存", this::onSaveClick);
        binding.setLifecycleOwner(this);
        binding.clearIcon.setOnClickListener(this::onClearClick);
        // Caps input at 10 characters and shows the given message when a keystroke is refused.
        binding.nickNameEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(10, this, "最多只能输入10个字符")});
        binding.nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trimStr = s.toString().trim();
                TitleBar bar = mTitleBar;
                // Save needs at least two characters after trimming: " a " trims to "a", length 1,
                // so it stays disabled.
                boolean enable = !TextUtils.isEmpty(trimStr) && trimStr.length() != 1;
                bar.setSavaBottonEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding has to be assigned before initViews, which dereferences it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_reset_nick_name, null, false);
        setMyContentView(binding.getRoot());
        initViews();
    }
}
