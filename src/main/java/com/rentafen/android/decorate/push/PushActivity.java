/*
 * Opens the home screen, then reads the launching intent's push extras to start one follow-up
 * screen on top of it, and finishes itself. A missing userId or a userSource of -1 selects the
 * pass-through branch: messageContent is parsed as JSON whose "data" field is itself a JSON
 * string, and its bizType picks the grab-customers list or the orders list. Otherwise the incoming
 * intent is retargeted to a new-friends, chat or session screen, depending on clientIndex.
 */
package com.rentafen.android.decorate.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.gmacs.activity.GmacsNewFriendsActivity;
import com.rentafen.android.decorate.ui.grab.GrabCustomersListActivity;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.rentafen.android.decorate.ui.order.OrdersActivity;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;

import app.media.ChatIntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知打开入口Activity
 */
public class PushActivity extends AppCompatActivity {
    /**
     * Home is started first, so the routed screen lands above it. The finish() at the end takes
     * this screen off the back stack on every path.
     */
    public final void routeFromPush() {
        //先打开首页，本页随后关闭
        openHome();

        //接下来的路由是根据参数分发的
        Intent intent = getIntent();
        // The defaults mark absent extras: clientIndex 0 means the chat path, and userSource -1
        // means no source was sent.
        int clientIndex = intent.getIntExtra("push_to_clientIndex", 0);
        String userId = intent.getStringExtra("userId");
        int userSource = intent.getIntExtra("userSource", -1);

        GLog.d("push", "from push to id " + userId + " toSource " + userSource);

        String messageContent = intent.getStringExtra("messageContent");

        // Either condition alone is enough. For example, userId "abc" with userSource -1 still
        // takes this branch.
        if (TextUtils.isEmpty(userId) || userSource == -1) {//透传消息
            if (!TextUtils.isEmpty(messageContent)) {
                try {
                    JSONObject jsonObject = new JSONObject(messageContent);
                    // getString throws when "data" is missing, which is caught below. The
                    // optString calls that follow return "", so an empty or unknown bizType starts
                    // nothing and leaves only home open.
                    String data = jsonObject.getString("data");
                    JSONObject json = new JSONObject(data);

                    String bizId = json.optString("bizId");
                    String bizType = json.optString("bizType");
                    String ruleUrl = json.optString("url");
                    if (!TextUtils.isEmpty(bizType)) {
                        if (bizType.equals("cp")) {//抢单系统
                            Intent grabCustomersIntent = new Intent(PushActivity.this, GrabCustomersListActivity.class);
                            grabCustomersIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            grabCustomersIntent.putExtra("rule-url", ruleUrl);
                            startActivity(grabCustomersIntent);
                        } else if (bizType.equals("app")) {//订单
                            Intent ordersIntent = new Intent(PushActivity.this,
                                    OrdersActivity.class);
                            ordersIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ordersIntent);
                        }
                    }
                } catch (JSONException e) {
                    // When parsing fails, only home has been opened, and this screen still
                    // finishes.
                    e.printStackTrace();
                }
            }


        } else {//IM透传消息
            if (clientIndex == 0) {
                if (WChatClient.isAddFriend(userId, userSource)) {
                    // The original intent is reused, so every push extra travels on to the target
                    // screen.
                    intent.setClass(this, GmacsNewFriendsActivity.class);
                } else {
                    GLog.d("push", "push to chatActivity");
                    intent.setClassName(this, ChatIntentFactory.chatActivityClassName());
                }
            } else {

                // Any clientIndex other than 0 goes to the session screen, with clientIndex forced
                // to 1.
                intent.putExtra("clientIndex", 1);
                intent.setClassName(this, ChatIntentFactory.sessionActivityClassName());
            }

            startActivity(intent);
        }

        finish();
    }


    public final void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routing runs directly in onCreate with no content view, so this screen never shows any
        // UI of its own.
        routeFromPush();
    }
}
