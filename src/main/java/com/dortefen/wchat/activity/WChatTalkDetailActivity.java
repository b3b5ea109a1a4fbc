/*
 * Chat-details screen for a group or a single contact, built from cell objects that each receive
 * the detail_layout container. initView creates every cell, initData hands the shop parameters to
 * the settings and group-member cells, and updateUserView rebinds the cells to the loaded
 * userInfo. From onCreate to onDestroy the activity is subscribed to EventBus and registered as
 * the client's login-user-info listener. A matching ContactCountEvent closes the screen, and login
 * user changes refresh the contact card cell.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.view.TalkSettingsDelegate;
import com.dortefen.wchat.view.GroupDissolveItem;
import com.dortefen.wchat.view.GroupManageEntryItem;
import com.dortefen.wchat.view.GroupNickNameItem;
import com.dortefen.wchat.view.GroupMembersCell;
import com.dortefen.wchat.view.GroupMembersEntryCell;
import com.dortefen.wchat.view.GroupNameCell;
import com.dortefen.wchat.view.GroupNoticeCell;
import com.dortefen.wchat.view.GroupQuitCell;
import com.dortefen.wchat.view.MemberInfoCell;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.event.ContactCountEvent;

public class WChatTalkDetailActivity extends UserInfoBaseActivity implements ClientManager.LoginUserInfoListener {

    /**
     * defaultType and talkTypeCode are passed to the GroupMembersCell constructor; talkTypeCode
     * also becomes firstIndex in onCreate.
     */
    public final int defaultType = 1;
    public final int talkTypeCode = 7;
    /**
     * Starts null and is replaced by updateContact when the login user info changes. initView
     * passes its current value to two cells.
     */
    public UserInfo contact; // for contact card use

    public GroupNickNameItem contactCardView;
    public GroupNameCell nameEditView;
    public GroupMembersCell groupInfoView;
    public MemberInfoCell contactInfoView;
    public GroupNoticeCell blacklistView;

    public GroupMembersEntryCell remarkView;
    public GroupManageEntryItem groupMembersView;
    public TalkSettingsDelegate settingsView;
    public GroupQuitCell shopInfoView;
    public GroupDissolveItem shopView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        // Set before setContentView; initView passes firstIndex to GroupMembersEntryCell.
        firstIndex = talkTypeCode;
        setContentView(R.layout.wchat_activity_talk_detail);

        // Removed again in onDestroy, so the registration lasts exactly as long as the activity.
        WChatClient.at(clientIndex).getClientManager().addLoginUserInfoListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WChatClient.at(clientIndex).getClientManager().removeLoginUserInfoListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled. The returned "name"
        // replaces userInfo's name, and the name cell is rebound.
        if (resultCode == RESULT_OK && 1 == requestCode) {
            if (null != data) {
                userInfo.name = data.getStringExtra("name");
                nameEditView.bindUser(userInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(ContactCountEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        // Uses the same client filter as the other handlers. The screen closes when the event's
        // contact id equals userId and its count equals userSource.
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            if (TextUtils.equals(userId, event.getContactId()) && userSource == event.getCount()) {
                finish();
            }
            return;
        }
        GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
    }

    /**
     * The card cell may still be null if login info changes before initView has run; the contact
     * is stored either way.
     */
    private void updateContact(Contact contact) {
        this.contact = contact;
        if (contactCardView != null) {
            contactCardView.updateInfo(contact);
        }
    }

    @Override
    public void updateUserView() {
        // Nothing is bound until userInfo is loaded. A Group title includes its current member
        // count, e.g. "聊天信息(5)" for 5 members, while a Contact gets a fixed title. The
        // type-specific cell is bound only for its own type; all other cells are bound in both
        // cases.
        if (this.userInfo != null) {
            // base views
            if (this.userInfo instanceof Group) {
                setTitle("聊天信息" + "(" + ((Group) this.userInfo).getCurrentCount() + ")");
                groupInfoView.bindUser(this.userInfo);
            } else if (this.userInfo instanceof Contact) {
                setTitle("聊天详情");
                contactInfoView.bindUser(this.userInfo);
            }
            remarkView.bindUser(this.userInfo);
            nameEditView.bindUser(this.userInfo);

            settingsView.bindUser(this.userInfo);
            contactCardView.bindUser(this.userInfo);
            shopInfoView.bindUser(this.userInfo);

            groupMembersView.bindUser(this.userInfo);
            blacklistView.bindUser(this.userInfo);
            shopView.bindUser(this.userInfo);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // shopSource defaults to -1. settingsView and groupInfoView must already exist here, so
        // initView has to run before this method.
        String shopId = getIntent().getStringExtra("shopId");
        int shopSource = getIntent().getIntExtra("shopSource", -1);

        ShopParams shopParams = new ShopParams(shopId, shopSource);
        settingsView.setShopParams(shopParams);
        groupInfoView.setShopParams(shopParams);
    }

    @Override
    public void initView() {
        // findViewById finds the container only after setContentView, and every cell below
        // receives it.
        LinearLayout detailLayout = findViewById(R.id.detail_layout);
        nameEditView = new GroupNameCell(clientIndex, detailLayout);
        blacklistView = new GroupNoticeCell(clientIndex, detailLayout);
        remarkView = new GroupMembersEntryCell(clientIndex, detailLayout, firstIndex);
        groupInfoView = new GroupMembersCell(clientIndex, detailLayout, talkTypeCode, defaultType);
        contactInfoView = new MemberInfoCell(clientIndex, detailLayout);
        groupMembersView = new GroupManageEntryItem(clientIndex, detailLayout, contact);
        contactCardView = new GroupNickNameItem(clientIndex, detailLayout, contact);
        settingsView = new TalkSettingsDelegate(clientIndex, detailLayout);
        shopInfoView = new GroupQuitCell(clientIndex, detailLayout);
        shopView = new GroupDissolveItem(clientIndex, detailLayout);
    }

    @Override
    public void onLoginUserInfoChanged(final Contact contact) {
        if (!isFinishing()) {
            runOnUiThread(() -> updateContact(contact));
        }
    }
}
