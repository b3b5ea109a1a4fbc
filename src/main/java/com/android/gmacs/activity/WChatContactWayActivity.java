/*
 * Lets the user send their own phone number and WeChat ID to a chat partner. initData reads the
 * partner and shop identity from the launching Intent and fills the header. It then calls
 * loadSelfContactInfo, which prefills both inputs and keeps the loaded values in the tel and
 * weChat fields. As the user types, onTextChanged turns the send button on or off. On send,
 * onClick checks the WeChat ID and calls submitContactWay, which flags whether each value still
 * matches the loaded one. On success the screen closes; on failure showFailureHint shows a dialog,
 * or closes the screen if the message is empty.
 */
package com.android.gmacs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.media.ToastUtil;
import app.media.UiUtil;

import com.android.gmacs.R;
import com.android.gmacs.utils.NetworkUtil;
import com.android.gmacs.widget.GmacsHintDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.dortefen.wmda.autobury.WmdaAgent;

public class WChatContactWayActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    public TextView nameView;
    public EditText wechatInput, phoneInput;
    public NetworkImageView avatarView;
    public Button sendButton, cancelButton;

    /**
     * tel and weChat hold the values loaded from the server, not what is typed; they stay null if
     * loading failed or was skipped.
     */
    public String userId, userName, avatarUrl, shopId, tel, weChat, showMethod;
    /**
     * Both are -1 when the Intent lacks the matching extra.
     */
    public int userSource, shopSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_way);
    }

    @Override
    public void initView() {
        // Hides the title bar's right-hand text, which this screen does not use.
        titleBar.rightTextView.setVisibility(View.GONE);
        nameView = (TextView) findViewById(R.id.tv_contact_way_name);
        wechatInput = (EditText) findViewById(R.id.et_contact_way_wechat);
        phoneInput = (EditText) findViewById(R.id.et_contact_way_phone);
        sendButton = (Button) findViewById(R.id.btn_contact_way_send);
        cancelButton = (Button) findViewById(R.id.btn_contact_way_cancel);
        avatarView = (NetworkImageView) findViewById(R.id.niv_contact_way_avatar);

        addListener();
    }

    public final void addListener() {
        phoneInput.addTextChangedListener(this);
        wechatInput.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Writes to nameView, avatarView and titleBar, so the views must already be bound by initView.
     */
    @Override
    public void initData() {
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("avatar");
        userSource = getIntent().getIntExtra("userSource", -1);
        shopId = getIntent().getStringExtra("shopId");
        shopSource = getIntent().getIntExtra("shopSource", -1);
        showMethod = getIntent().getStringExtra("showMethod");

        // Falls back to the user id when no display name was passed.
        nameView.setText(TextUtils.isEmpty(userName) ? userId : userName);

        avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(avatarUrl);

        // Only the exact string "Button" hides the cancel button; a null or any other showMethod
        // shows it.
        if ("Button".equals(showMethod)) {
            titleBar.titleView.setText("我的联系方式");
            cancelButton.setVisibility(View.GONE);
        } else {
            titleBar.titleView.setText("联系方式邀请");
            cancelButton.setVisibility(View.VISIBLE);
        }

        loadSelfContactInfo();
    }

    public final void loadSelfContactInfo() {
        if (!NetworkUtil.isNetworkReady()) {
            ToastUtil.showToastText("请检查网络连接");
            return;
        }
        // UI work from the result is posted through runOnUiThread rather than done in the callback
        // itself.
        WChatClient.at(clientIndex).getContactsManager().getSelfCardContactInfo(shopId, shopSource, new ContactsManager.CardContactInfoCb() {
            @Override
            public void onCardContactInfo(int code, String msg, final CardContactInfo info) {
                // A nonzero code or null info leaves both inputs blank and the tel/weChat fields
                // null, so both equality flags in submitContactWay will be false.
                if (code != 0 || info == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the text fires onTextChanged, so the send button's state follows
                        // the prefilled values.
                        phoneInput.setText(!TextUtils.isEmpty(info.getTel()) ? info.getTel() : "");
                        wechatInput.setText(!TextUtils.isEmpty(info.getWeChat()) ? info.getWeChat() : "");
                        tel = info.getTel();
                        weChat = info.getWeChat();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.btn_contact_way_send) {
            // These locals hide the tel and weChat fields; the fields still hold the loaded values
            // that submitContactWay compares against.
            String tel = phoneInput.getText().toString();
            String weChat = wechatInput.getText().toString();
            // A WeChat ID has to start with a letter
            if (!TextUtils.isEmpty(weChat) && !String.valueOf(weChat.charAt(0)).matches(".*[A-Za-z]+.*")) {
                showFailureHint("微信号输入格式有误，请检查输入内容");
                return;
            }
            submitContactWay(tel, weChat);
        } else if (v.getId() == R.id.btn_contact_way_cancel) {
            UiUtil.hideKeyboardForView(sendButton);
            finish();
        }
    }

    public final void submitContactWay(String tel, String weChat) {
        if (!NetworkUtil.isNetworkReady()) {
            ToastUtil.showToastText("请检查网络连接");
            return;
        }
        ShopParams shopParams = new ShopParams(shopId, shopSource);
        TalkOtherPair userPair = new TalkOtherPair(userId, userSource, shopParams);
        // This is true only when a value was loaded and the input matches it exactly. For example,
        // with "12345678901" loaded and left unchanged, telEqual is true; with nothing loaded it
        // is false, even for empty input.
        boolean telEqual = !TextUtils.isEmpty(this.tel) && this.tel.equals(tel);
        boolean weChatEqual = !TextUtils.isEmpty(this.weChat) && this.weChat.equals(weChat);
        WChatClient.at(clientIndex).getContactsManager().provideCardContactInfo(tel, weChat, telEqual, weChatEqual, userPair, new ClientManager.CallBack() {
            @Override
            public void done(final int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success; any other code passes msg to
                        // showFailureHint.
                        if (code == 0) {
                            ToastUtil.showToastText("您的联系方式已成功发给对方");
                            UiUtil.hideKeyboardForView(sendButton);
                            finish();
                        } else {
                            showFailureHint(msg);
                        }
                    }
                });
            }
        });
    }

    public final void showFailureHint(String message) {
        // An empty message closes the screen instead of showing a dialog, so a failed submit with
        // no message looks like a plain exit.
        if (TextUtils.isEmpty(message)) {
            UiUtil.hideKeyboardForView(sendButton);
            finish();
            return;
        }
        final GmacsHintDialog dialog = new GmacsHintDialog(this, GmacsHintDialog.ButtonMode.ONLY_RIGHT, message);
        dialog.show();
        // The dialog only closes itself, so the user stays on the screen to edit and resend.
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Either field alone is enough to turn the button on: the phone must be exactly 11
        // characters, or the WeChat ID at least 6. A 10-digit phone with WeChat "abcde" leaves the
        // button off, and a 12-digit phone with no WeChat ID does as well.
        if (phoneInput.getText().length() == 11 || wechatInput.getText().length() >= 6) {
            sendButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
            sendButton.setTextColor(Color.parseColor("#FFFFFF"));
            sendButton.setEnabled(true);
        } else {
            sendButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
            sendButton.setTextColor(Color.parseColor("#40000000"));
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
