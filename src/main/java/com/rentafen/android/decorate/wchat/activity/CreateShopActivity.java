/*
 * Opens a shop chat from a typed shop id. initData reads the talk type from the launching intent.
 * A tap on the create button passes the id, the fixed source and a ShopParams built from them to
 * ChatActivityRouter. When the router returns an intent, the chat starts with a slide-in animation
 * and this screen closes.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.utils.ChatActivityRouter;
import com.rentafen.android.decorate.wchat.R;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.ShopParams;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 创建商铺会话
 */
public class CreateShopActivity extends BaseActivity implements View.OnClickListener {

    private EditText shopIdView;
    private TextView createButton;

    private String shopId;

    /**
     * 创建会话的来源
     */
    private int source = 9999;

    /**
     * 会话的种类
     */
    private int talkType;

    @Override
    protected void initView() {
        setTitle("创建商铺会话");
        shopIdView = (EditText) findViewById(R.id.create_shop_id);
        createButton = (TextView) findViewById(R.id.create_shop_button);
        createButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Falls back to the normal talk type when the intent carries no "talkType" extra.
        talkType = getIntent().getIntExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        if (view.getId() == R.id.create_shop_button) {
            // String.valueOf on the field's text gives an empty string for an empty field, which
            // is passed on as is.
            shopId = String.valueOf(shopIdView.getText());
            startChat(shopId, source);
        }
    }

    private void startChat(String shopId, int source) {
        Intent chatIntent = ChatActivityRouter
                .createChatIntent(this, clientIndex, talkType, shopId, source, new ShopParams(shopId, source));// 商铺
        // A null intent from the router leaves the user on this screen with no message.
        if (chatIntent != null) {
            startActivity(chatIntent);
            overridePendingTransition(R.anim.gmacs_slide_in_from_right,  R.anim.gmacs_slide_out_to_left);
            // Finishing after starting the chat keeps this screen out of the back stack, so
            // pressing back in the chat skips it.
            finish();
        }
    }
}
