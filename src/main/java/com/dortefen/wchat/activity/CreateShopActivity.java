/*
 * Lets the user type a shop id and open a chat with that shop. talkType comes from the launching
 * intent, defaulting to the normal talk type, and the shop type stays 9999. A button tap builds a
 * chat intent through ChatIntentFactory, opens it and closes this screen.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.gmacs.activity.BaseActivity;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.ShopParams;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;

public class CreateShopActivity extends BaseActivity implements View.OnClickListener {
    public String shopId;

    public int shopType = 9999;

    public int talkType;

    public EditText idEdit;
    public TextView createButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop_layout);
    }

    @Override
    public void initData() {
        talkType = getIntent().getIntExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
    }

    @Override
    public void initView() {
        setTitle("创建商铺会话");
        idEdit = (EditText) findViewById(R.id.create_shop_id);
        createButton = (TextView) findViewById(R.id.create_shop_button);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.create_shop_button) {
            // String.valueOf turns the Editable into its text, so an empty box passes an empty id.
            shopId = String.valueOf(idEdit.getText());
            startChat(shopId, shopType);
        }
    }

    public final void startChat(String shopId, int shopType) {
        // The shop id and type are passed directly and also wrapped in ShopParams.
        Intent intent = ChatIntentFactory.createChatIntent(this, clientIndex, talkType,
                shopId, shopType, new ShopParams(shopId, shopType), -1L);
        // If the factory returns null, nothing happens and the screen stays open. Otherwise the
        // chat slides in from the right, and this screen finishes so that back skips it.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.gmacs_slide_in_from_right, R.anim.gmacs_slide_out_to_left);
            finish();
        }
    }
}
