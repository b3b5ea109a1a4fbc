/*
 * Chat-info screen for a group or single chat. It builds nine entry views inside detail_layout,
 * and updateView refreshes each of them from the inherited userInfo. onCreate registers the
 * activity on EventBus and as a login-user listener, and onDestroy removes both. A login-user
 * change is stored and pushed to the nickname entry, a rename result for request code 1 refreshes
 * the name entry, and a kick-out event for this same group closes the screen.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.android.gmacs.activity.UserInfoBaseActivity;
import com.android.gmacs.event.GroupSourceEvent;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.view.GroupManageEntry;
import com.rentafen.android.decorate.wchat.view.GroupMemberGridEntry;
import com.rentafen.android.decorate.wchat.view.GroupMembersEntry;
import com.rentafen.android.decorate.wchat.view.GroupNameEntryView;
import com.rentafen.android.decorate.wchat.view.GroupNickNameEntry;
import com.rentafen.android.decorate.wchat.view.GroupNoticeEntryView;
import com.rentafen.android.decorate.wchat.view.GroupQrcodeEntryView;
import com.rentafen.android.decorate.wchat.view.GroupQuitEntryView;
import com.rentafen.android.decorate.wchat.view.TalkSettingsEntryView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.GLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WChatTalkDetailActivity extends UserInfoBaseActivity implements ClientManager.LoginUserInfoListener {


    /**
     * Passed to GroupMemberGridEntry together with columnCount (columns first, then rows); 5 × 10
     * gives 50 cells.
     */
    private final int rowCount = 10;

    private final int columnCount = 5;

    /**
     * Field names do not follow the types they hold: for example notifySection is the group QR
     * code entry and clearSection the group notice entry, so go by the declared type.
     */
    private TalkSettingsEntryView shopSection;

    private GroupMemberGridEntry groupSection;

    private GroupManageEntry mediaSection;

    private GroupMembersEntry contactSection;

    private GroupNameEntryView nameSection;

    private GroupNickNameEntry tagSection;

    private GroupQrcodeEntryView notifySection;

    private GroupNoticeEntryView clearSection;

    private GroupQuitEntryView reportSection;


    /**
     * Null until onLoginUserInfoChanged runs; initView hands its current value to mediaSection and
     * tagSection.
     */
    private UserInfo loginUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The inherited syncCountLimit is set before the layout is applied; initView passes this
        // value to contactSection.
        syncCountLimit = 50;
        setContentView(R.layout.wchat_activity_talk_detail);
        // Paired with removeLoginUserInfoListener in onDestroy.
        WChatClient.at(clientIndex).getClientManager().addLoginUserInfoListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WChatClient.at(clientIndex).getClientManager().removeLoginUserInfoListener(this);
    }

    @Override
    protected void initView() {
        LinearLayout section = (LinearLayout) findViewById(R.id.detail_layout);
        this.groupSection = new GroupMemberGridEntry(clientIndex, section, columnCount, rowCount);
        this.contactSection = new GroupMembersEntry(clientIndex, section, syncCountLimit);
        this.nameSection = new GroupNameEntryView(clientIndex, section);
        this.notifySection = new GroupQrcodeEntryView(clientIndex, section);
        this.clearSection = new GroupNoticeEntryView(clientIndex, section);
        this.mediaSection = new GroupManageEntry(clientIndex, section, loginUserInfo);
        this.tagSection = new GroupNickNameEntry(clientIndex, section, loginUserInfo);
        this.shopSection = new TalkSettingsEntryView(clientIndex, section);
        this.reportSection = new GroupQuitEntryView(clientIndex, section);
    }

    @Override
    protected void initData() {
        super.initData();

        String shopId = getIntent().getStringExtra("shopId");
        // shopSource is -1 when the intent carries none, and shopId may be null.
        int shopSource = getIntent().getIntExtra("shopSource", -1);
        this.shopSection.setShopParams(new ShopParams(shopId, shopSource));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 with data is used; the returned "name"
        // overwrites userInfo.name, and only nameSection is redrawn.
        if (resultCode != RESULT_OK || requestCode != 1 || data == null) {
            return;
        }
        this.userInfo.name = data.getStringExtra("name");
        this.nameSection.refresh(userInfo);
    }

    @Override
    public void updateView() {
        // A group's title shows its current count, e.g. 12 gives "聊天信息(12)". A contact gets a
        // fixed title, other types keep the old title while still refreshing, and a null userInfo
        // changes nothing.
        if (this.userInfo != null) {
            if (userInfo instanceof Group) {
                Group group = (Group) userInfo;
                setTitle("聊天信息(" + group.getCurrentCount() + ")");
            } else if (userInfo instanceof Contact) {
                setTitle("聊天详情");
            }
            this.groupSection.refresh(userInfo);
            this.contactSection.refresh(userInfo);
            this.nameSection.refresh(userInfo);
            this.notifySection.refresh(userInfo);
            this.shopSection.refresh(userInfo);
            this.tagSection.refresh(userInfo);
            this.reportSection.refresh(userInfo);
            this.mediaSection.refresh(userInfo);
            this.clearSection.refresh(userInfo);
        }
    }

    @Override
    public void onLoginUserInfoChanged(final Contact loginUser) {
        // Skipped once finishing. The store and update run on the main thread, and only tagSection
        // gets the new user; mediaSection keeps the value it got in initView.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginUserInfo = loginUser;
                    if (tagSection != null) {
                        tagSection.updateUserInfo(loginUserInfo);
                    }
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(GroupSourceEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
            return;
        }

        // Matches the group by both id and source against the inherited userId and source.
        if (TextUtils.equals(userId, event.getGroupId()) && source == event.getGroupSource())
            finish();
    }
}
