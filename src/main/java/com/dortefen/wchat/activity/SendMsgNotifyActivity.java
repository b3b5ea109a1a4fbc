/*
 * Lets the user send a text message to one contact and then ask for an extra delivery notice for
 * it by text message, phone call or a custom channel. The target, talk type and shop come from
 * intent extras read in initData, and the notice kind comes from a radio group. The title bar's
 * right text works as the send button. Sending is two chained calls on the same message manager:
 * sendIMMsg first, and sendMsgNotify only when that call reports code 0, using the message it
 * returned. The screen closes only when the second call also reports 0.
 */
package com.dortefen.wchat.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgNotifyActivity extends BaseActivity {

    public RadioGroup notifyTypeGroup;
    public TextView targetNameView;
    public EditText messageInput;
    public TextView hintView;
    public RadioButton smsRadio;
    public RadioButton callRadio;
    public RadioButton customRadio;

    /**
     * Stays null until a radio button is checked, so there is no default notice kind; the send
     * handler refuses to send while it is null.
     */
    public Gmacs.NotifyType notifyType;

    /**
     * Read from intent extras in initData. When an extra is absent, userSource falls back to -1,
     * talkType to the normal talk type, and targetUserId stays null.
     */
    public String targetUserId;
    public int userSource;
    public int intentClientIndex;
    public int talkType;
    /**
     * Built from the shopId and shopSource extras, with shopSource defaulting to -1. It is passed
     * to getMessageManager for both the message call and the notice call, so both go through the
     * same manager.
     */
    public ShopParams shopParams;
    /**
     * The class name, used as the tag on every native log line the send callbacks write.
     */
    public String tag = getClass().getName();


    @Override
    public void initView() {
        setTitle("消息必达");
        titleBar.rightTextView.setText("发送");
        titleBar.rightTextView.setTextColor(Color.parseColor("#ff3478f6"));
        titleBar.rightTextView.setVisibility(View.VISIBLE);

        notifyTypeGroup = findViewById(R.id.rg_send_notify_msg);
        targetNameView = findViewById(R.id.tv_send_notify_name);

        messageInput = findViewById(R.id.et_send_notify_msg);
        hintView = findViewById(R.id.tv_send_notify_hint);

    }

    @Override
    public void initData() {
        targetUserId = getIntent().getStringExtra("userId");
        userSource = getIntent().getIntExtra("userSource", -1);
        intentClientIndex = getIntent().getIntExtra("clientIndex", 0);
        talkType = getIntent().getIntExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());

        String name = getIntent().getStringExtra("name");
        targetNameView.setText("发送对象：" + name);

        String shopId = getIntent().getStringExtra("shopId");
        int shopSource = getIntent().getIntExtra("shopSource", -1);
        shopParams = new ShopParams(shopId, shopSource);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notify_msg);
        // addListener runs right after setContentView and dereferences titleBar and the views
        // assigned in initView, so those must already be set when it runs.
        addListener();
    }

    public final void addListener() {

        titleBar.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);

                // Trimmed first, so input made only of whitespace counts as empty and is rejected
                // below.
                String messageContent = messageInput.getText().toString().trim();

                if (TextUtils.isEmpty(messageContent)) {

                    ToastUtil.showToastText("发送内容不能为空！！！");
                    return;
                }

                if (notifyType == null) {
                    ToastUtil.showToastText("请选择消息必达通知方式！！！");
                    return;
                }

                // Only the user id and source identify the recipient here; both the message's
                // second argument and the device id are empty strings.
                IMMessage imMessage = new IMTextMsg(messageContent, "");
                Message.MessageUserInfo userInfo = new Message.MessageUserInfo();
                userInfo.mUserId = targetUserId;
                userInfo.mUserSource = userSource;
                userInfo.mDeviceId = "";

                // Builds the refer payload {"invitation":{"cateid":"1004"}}. It is stored on the
                // message and also passed as its own argument to sendIMMsg. A JSONException is
                // only printed, and refer then stays partly or fully empty.
                JSONObject refer = new JSONObject();
                JSONObject invitation = new JSONObject();
                try {
                    invitation.put("cateid","1004");
                    refer.put("invitation",invitation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                imMessage.refer = refer.toString();

                // Picks the client with the inherited clientIndex. The activity stays open while
                // both asynchronous calls run.
                WChatClient
                        .at(clientIndex)
                        .getMessageManager(shopParams)
                        .sendIMMsg(talkType, imMessage, refer.toString(), userInfo, null, new MessageManager.SendIMMsgListener() {
                            @Override
                            public void onAfterSaveMessage(Message originMsg, int errorCode, String errorMsg) {
                                // Only logs the code and text of the save step; the flow carries
                                // on in onSendMessageResult.
                                GLog.nativeLog(tag, "sendIMMsg onAfterSaveMessage: errorCode = " + errorCode + " ,errorMessage = " + errorMsg);

                            }

                            @Override
                            public void onSendMessageResult(Message message, int errorCode, String errorMessage) {
                                // The notice takes the message object returned by the send, not
                                // imMessage. So it can only run after a successful send, meaning
                                // code 0.
                                if (errorCode == 0) {
                                    WChatClient
                                            .at(clientIndex)
                                            .getMessageManager(shopParams)
                                            .sendMsgNotify(notifyType, message, new ClientManager.CallBack() {
                                                @Override
                                                public void done(int errorCode, String errorMessage) {
                                                    GLog.nativeLog(tag,"sendMsgNotify: errorCode = "+errorCode + " ,errorMessage = "+errorMessage);
                                                    // The callback's text is toasted whatever the code.
                                                    // On 0 the keyboard is hidden before finish, so it
                                                    // is not left open when the screen closes.
                                                    ToastUtil.showToastText(errorMessage);
                                                    if (errorCode == 0) {
                                                        hideKeyboard();
                                                        finish();
                                                    }
                                                }
                                            });
                                } else {
                                    ToastUtil.showToastText(errorMessage);
                                    GLog.nativeLog(tag,"sendIMMsg onSendMessageResult: errorCode = "+errorCode + " ,errorMessage = "+errorMessage);

                                }
                            }
                        });

            }
        });

        notifyTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matches the checked button's visible label text, not its id, so each case string
                // must equal a label in the layout exactly. A label with no match leaves
                // notifyType and the hint unchanged.
                RadioButton radioButton = findViewById(checkedId);
                String btnTag = radioButton.getText().toString();
                switch (btnTag) {
                    case "自定义通知":
                        notifyType = Gmacs.NotifyType.NOFIFY_TYPE_DEFINED;
                        hintView.setText("当您有重要的信息需要让对方立刻知晓时，可使用本服务，例如自定义设置为微信公众号提醒对方从而提高回复效率");
                        break;
                    case "短信通知":
                        notifyType = Gmacs.NotifyType.NOTIFY_TYPE_SMSG;
                        hintView.setText("当您有重要的信息需要让对方立刻知晓时，可使用本服务，对方将立刻收到短信提醒从而提高回复效率");
                        break;
                    case "电话通知":
                        notifyType = Gmacs.NotifyType.NOTIFY_TYPE_CALL;
                        hintView.setText("当您有重要的信息需要让对方立刻知晓时，可使用本服务，对方将立刻收到电话提醒从而提高回复效率");
                        break;
                }


            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the total length of the text after this edit. Any change that leaves
                // 100 or more characters shows the toast. Sending is not blocked.
                if (s.length() >= 100) {
                    ToastUtil.showToastText("消息内容超限！！！");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Hides the soft keyboard through the decor view's window token. peekDecorView returns null
     * before the decor exists, and in that case nothing is done.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到当前界面的装饰视图
        if (getWindow().peekDecorView() != null) {
            // 第二个参数可以直接写0
            imm.hideSoftInputFromWindow(getWindow().peekDecorView()
                    .getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
}
