/*
 * Lets a user edit their nickname inside a group and save it to the server. The intent supplies
 * the group and the current name, and a text watcher enables the confirm button only while the
 * trimmed input is non-empty and differs from that name. Confirming shows a shared non-cancelable
 * progress dialog and calls the group manager with the trimmed name. On success the dialog shows a
 * success state and the screen closes a second later. A matching event from the bus also closes
 * the screen.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.MaxLengthFilter;
import app.media.ToastUtil;
import app.media.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.event.ContactCountEvent;

public class UpdateGroupNickNameActivity extends BaseActivity {

    public LinearLayout statusLayout;

    public TextView statusText;

    /**
     * Created lazily on the first submit and reused by later submits; it is set back to null when
     * it is dismissed or cancelled, and in onDestroy.
     */
    public GmacsDialog.DialogBuilder loadingDialog;

    public EditText inputEditText;

    public ImageView clearButton;

    public TextView confirmButton;

    /**
     * Starting name from the intent; it can be null, and it serves as the baseline for detecting
     * an unchanged input.
     */
    public String nickName;

    public String userId;

    /**
     * -1 means the extra was missing, and initView then finishes the screen.
     */
    public int userSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so onKickedOutOfGroupCommandReceived receives bus events until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        setCustomTitleLayout(com.android.gmacs.R.layout.wchat_handle_group_from_contacts_title_bar);
        setContentView(R.layout.wchat_group_member_nick_name_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the dialog here makes a pending success callback skip finish, because it checks
        // for a null dialog.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) customTitleView.findViewById(com.android.gmacs.R.id.tv_title);
        tv_title.setText(R.string.change_nickname_in_group);

        confirmButton = (TextView) customTitleView.findViewById(com.android.gmacs.R.id.title_bar_confirm);
        confirmButton.setText(R.string.done);
        confirmButton.setTextColor(Color.parseColor("#40000000"));
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);

        customTitleView.findViewById(com.android.gmacs.R.id.title_bar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                UiUtil.hideKeyboard(v.getWindowToken());
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            userSource = intent.getIntExtra("userSource", -1);
            nickName = intent.getStringExtra("name");
        }

        // Without a group id or source there is nothing to update, so the screen closes before any
        // view is bound.
        if (TextUtils.isEmpty(userId) || userSource == -1) {
            finish();
            return;
        }

        inputEditText = (EditText) findViewById(R.id.et_nick_name);
        clearButton = (ImageView) findViewById(R.id.group_nick_name_clear);
        // A missing name hides the clear icon, and setText(null) below leaves the field empty.
        if (TextUtils.isEmpty(nickName)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        inputEditText.setText(nickName);
        if (!TextUtils.isEmpty(nickName)) {
            inputEditText.setSelection(nickName.length());
        }

        // The input is capped at 30 characters.
        inputEditText.setFilters(new InputFilter[]{new MaxLengthFilter(30)});
    }

    @Override
    public void initData() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                String nickName = inputEditText.getText().toString().trim();
                // An unchanged trimmed name sends nothing; for example, "Tom " against "Tom" is
                // treated as unchanged.
                if (TextUtils.equals(nickName, UpdateGroupNickNameActivity.this.nickName)) {
                    return;
                }
                submitNickName(nickName);
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon follows the raw text and the button uses the trimmed text, so an input
                // of only spaces shows the icon while the button stays disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(s.toString().trim())
                        || TextUtils.equals(s.toString().trim(), nickName)) {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#40000000"));
                    confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
                    confirmButton.setTextColor(Color.WHITE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Clearing the text fires afterTextChanged, which hides the icon and disables the
                // button.
                inputEditText.setText(null);
            }
        });
    }

    /**
     * Unlike the count screen, the name has no value check here: any string the caller passes,
     * including an empty one, is sent as it is.
     */
    public final void submitNickName(final String name) {
        // The dialog views are built once and kept in fields so the callback can switch them to
        // the success state.
        if (loadingDialog == null) {
            statusLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.wchat_group_requesting_dialog, null);
            statusText = (TextView) statusLayout
                    .findViewById(R.id.status_text);
            statusText.setText("正在保存");

            loadingDialog = new GmacsDialog.DialogBuilder(UpdateGroupNickNameActivity.this, 5, R.style.publish_btn_dialog)
                    .setContentView(statusLayout)
                    .setCancelable(false);
            loadingDialog.create();
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The callback's UI work is posted with runOnUiThread because it may arrive off the main
        // thread.
        WChatClient.at(clientIndex).getGroupManager().updateGroupMemberNickName(
                userId, userSource, name, new ClientManager.CallBack() {
                    @Override
                    public void done(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 0) {
                                    statusText.setText("保存成功");
                                    statusLayout.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
                                    statusLayout.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
                                    // The success state stays visible for 1000 ms before the
                                    // dialog closes and the screen finishes.
                                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                                loadingDialog = null;
                                                finish();
                                            }
                                        }
                                    }, 1000);
                                } else if (loadingDialog != null && loadingDialog.isShowing()) {
                                    // On failure the dialog is dropped and the server message is
                                    // shown, and the screen stays open for another try.
                                    loadingDialog.cancel();
                                    loadingDialog = null;
                                    ToastUtil.showToastText(msg);
                                }
                            }
                        });
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(ContactCountEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        // Events that belong to another client, or that are null, are logged and ignored.
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
            return;
        }
        // The screen closes only when the event's contact id equals userId and its count equals
        // userSource.
        if (TextUtils.equals(userId, event.getContactId()) && userSource == event.getCount()) {
            finish();
        }
    }

    public void onTitleClick(View view) {
    }

}
