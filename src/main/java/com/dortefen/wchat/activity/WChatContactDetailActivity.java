/*
 * Shows one user's profile (avatar, name or remark, department, email, OA name) and lets the
 * viewer chat, edit a remark, or add or delete the contact. initData reads the target user and
 * shop from the intent, registers with EventBus and asks InfoHelper to load the user. The results
 * come back as EventBus events handled on the main thread, and each handler acts only on events
 * for this screen's WChatClient. onGetOtherUserInfo stores the Contact that later menu actions and
 * dialogs read, while the contact-list, friend-accept and remark events refresh the title-bar menu
 * or the name views. onDestroy unregisters from EventBus.
 */
package com.dortefen.wchat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.activity.GmacsContactRemarkActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.response.UserDetailResponseInfo;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;
import app.media.MediaUtils;
import app.media.ToastUtil;

import app.im.InfoHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.event.FriendAcceptEvent;
import app.chat.event.ContactListResult;
import app.chat.event.UserInfoEvent;
import app.chat.event.RemarkEvent;

import app.lanvatix.ContactActions;

import app.chat.model.UserDetailBundle;

public class WChatContactDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until a UserInfoEvent for this exact user arrives. The debug dialog and both remark
     * actions check for null before reading it, and onRemark ignores events until it is set.
     */
    public Contact contact;
    /**
     * userId and userSource together identify the shown user, and every event handler compares
     * both before acting. userId is dereferenced in the handlers, so the "userId" extra must be
     * present.
     */
    public String userId;
    public int userSource;
    public String deviceId;
    public TextView chatButton;
    public NetworkImageView avatarView;
    public TextView nameView;
    public TextView preNameView;
    public TextView emailView;
    public TextView departmentView;
    public TextView oaView;

    /**
     * Read from the intent, with the normal talk type as default. The official type hides the name
     * view and blocks remark updates, and the value is also passed on to the chat intent.
     */
    public int talkType;
    /**
     * Assigned in onCreate from clientIndex. Handlers compare it with each event's client, so
     * events from other client instances are only logged.
     */
    public WChatClient client;

    public String shopId;
    public int shopSource;

    /**
     * Built on the same client in onCreate. The menu uses it to send a friend request or to delete
     * the contact.
     */
    public ContactActions contactOperator;


    @Override
    public void initData() {
        // Registers this activity's @Subscribe handlers before the load is started; onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
        userId = getIntent().getStringExtra("userId");
        userSource = getIntent().getIntExtra("userSource", 0);
        deviceId = getIntent().getStringExtra("deviceId");
        talkType = getIntent().getIntExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
        shopId = getIntent().getStringExtra("shopId");
        // -1 is the shop source when no extra is given, and it is passed unchanged to
        // loadShopUser.
        shopSource = getIntent().getIntExtra("shopSource", -1);

        // The call's outcome is not read here; the views are filled only by the event handlers
        // below.
        InfoHelper infoHelper = new InfoHelper(clientIndex);
        infoHelper.loadShopUser(userId, userSource, shopId, shopSource);
    }

    @Override
    public void initView() {
        setTitle(getText(R.string.contact_detail));
        avatarView = findViewById(R.id.iv_avatar);
        // A long press on the avatar opens a dialog with the loaded Contact's toString, and does
        // nothing until the contact is loaded. Returning true consumes the long press so no click
        // is also delivered.
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDebugInfoDialog();
                return true;
            }
        });
        nameView = findViewById(R.id.tv_contact_detail_name);
        preNameView = findViewById(R.id.tv_contact_detail_pre_name);
        chatButton = findViewById(R.id.tv_contact_chatbtn);
        departmentView = findViewById(R.id.tv_contact_detail_department);
        emailView = findViewById(R.id.tv_contact_detail_email);
        oaView = findViewById(R.id.tv_contact_detail_oa);
        if (null != chatButton) {
            chatButton.setOnClickListener(this);
        }
    }

    public final void showDebugInfoDialog() {
        if (null == contact) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(contact.toString()).setTitle("UserInfo Debug 信息").create().show();
    }

    /**
     * Chooses between two layouts. With a remark, the remark is the main name in 13dp text, the
     * real name appears in preNameView as "名称：" plus headerName, and only nameView gets extra
     * width (weight 1, others 0). Without a remark, the real name is shown in 14dp text,
     * preNameView is hidden, and nameView and oaView share the width. Example: header "Lin" and
     * remark "Boss" show "Boss" and "名称：Lin". The weights are set on existing
     * LinearLayout.LayoutParams, so these views must sit in a LinearLayout.
     */
    public final void updateNameViews(String headerName, String remarkName) {
        if (!TextUtils.isEmpty(remarkName)) {
            nameView.setText(remarkName);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            ((LinearLayout.LayoutParams) nameView.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) preNameView.getLayoutParams()).weight = 0;
            ((LinearLayout.LayoutParams) oaView.getLayoutParams()).weight = 0;
            preNameView.setText("名称：" + headerName);
            preNameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(headerName);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ((LinearLayout.LayoutParams) nameView.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) oaView.getLayoutParams()).weight = 1;
            preNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title-bar menu icon and a click listener whose dialog lists actions by friend
     * state. The position checks in each item listener must match the order of its setListTexts
     * array: for a friend, 0 is edit remark and 1 is delete; otherwise, 0 is add contact and 1 is
     * edit remark.
     */
    public void updateRightMenu(final boolean isFriend) {
        titleBar.setRightImageView(R.drawable.gmacs_ic_menu);
        titleBar.setRightImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // A new builder is made on each tap, and the item listener captures it so it can
                // dismiss that dialog after a choice.
                final GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(v.getContext(), 1);
                if (isFriend) {
                    builder.setListItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            WmdaAgent.onItemClick(parent, view, position, id);
                            if (position == 0) {
                                Intent intent = new Intent(WChatContactDetailActivity.this, GmacsContactRemarkActivity.class);
                                intent.putExtra("clientIndex", clientIndex);
                                intent.putExtra("userId", userId);
                                intent.putExtra("userSource", userSource);
                                if (null != contact) {
                                    intent.putExtra("remark", contact.remark);
                                }
                                // Tells the remark screen the user is already a contact; the
                                // non-friend branch leaves this extra out.
                                intent.putExtra("isFriend", true);
                                startActivity(intent);
                                builder.dismiss();

                            } else if (position == 1) {
                                // The delete is requested and the screen closes at once, without
                                // waiting for any result.
                                contactOperator.deleteContact(userId, userSource);
                                builder.dismiss();
                                finish();

                            }
                        }
                    }).setListTexts(new String[]{getString(R.string.edit_remark), getString(R.string.delete_contact)}).create().show();
                } else {
                    builder.setListItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            WmdaAgent.onItemClick(parent, view, position, id);
                            if (position == 0) {
                                // Sends the request with two empty strings as the last arguments.
                                // The dialog closes but the screen stays open.
                                contactOperator.sendFriendRequest(userId, userSource, "", "");
                                builder.dismiss();
                            } else if (position == 1) {
                                Intent intent = new Intent(WChatContactDetailActivity.this, GmacsContactRemarkActivity.class);
                                intent.putExtra("clientIndex", clientIndex);
                                intent.putExtra("userId", userId);
                                intent.putExtra("userSource", userSource);
                                if (null != contact) {
                                    intent.putExtra("remark", contact.remark);
                                }
                                startActivity(intent);
                                builder.dismiss();
                            }
                        }
                    }).setListTexts(new String[]{getString(R.string.add_contact), getString(R.string.edit_remark)}).create().show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_contact_chatbtn:
                // The factory may return null, in which case the tap does nothing. The slide
                // transition is applied only after a chat activity was started.
                Intent intent =
                    ChatIntentFactory.createChatIntent(this, clientIndex, talkType, userId, userSource);
                if (null != intent) {
                    startActivity(intent);
                    overridePendingTransition(R.anim.gmacs_slide_in_from_right, R.anim.gmacs_slide_out_to_left);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOtherUserInfo(UserInfoEvent event) {
        // Only events for this activity's own client are handled. Any other event, or a null one,
        // falls through to the debug log.
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            Contact userInfo = (Contact) event.getUserInfo();
            if (null == userInfo) {
                return;
            }
            // The event may carry any user's info, so only one matching both id and source updates
            // the screen. Example: with userId "a1" and source 2, info for "a1" with source 0 is
            // ignored.
            if (userId.equals(userInfo.getId()) && userSource == userInfo.getSource()) {
                contact = userInfo;
                // The avatar URL gets size parameters of NetworkImageView.imageSize for both
                // dimensions, and the default avatar drawable serves as both default and error
                // image.
                avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(userInfo.getAvatar(), NetworkImageView.imageSize, NetworkImageView.imageSize));
                // On one's own profile the menu icon (resource 0) and the chat button are removed.
                // For anyone else, the menu reflects contact.isContact().
                if (!WChatClient.at(clientIndex).isSelf(userId, userSource)) {
                    updateRightMenu(contact.isContact());
                    chatButton.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setRightImageView(0);
                    chatButton.setVisibility(View.GONE);
                }
                // Official talk types show no name row at all; other talk types show the name,
                // plus the remark name if one exists.
                if (Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue() != talkType) {
                    updateNameViews(contact.getName(), contact.remark.remark_name);
                } else {
                    nameView.setVisibility(View.GONE);
                }
                // For this one fixed user id the menu icon is cleared after the branches above,
                // overriding any menu they set.
                if (TextUtils.equals("wjzs10000", userId)) {
                    titleBar.setRightImageView(0);
                }
            }
            return;
        }
        GLog.d(TAG, "onGetOtherUserInfo: This client is null or this event is null or this event not belong this client!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResponce(UserDetailBundle bundle) {
        if (client != null && bundle != null && bundle.getClient() != null && client.equals(bundle.getClient())) {

            UserDetailResponseInfo userDetailResponseInfo = bundle.getUserDetail();
            if (null != userDetailResponseInfo) {
                // The department text is set even when empty, while an empty email leaves the
                // view's current text in place. The OA row always gets the "OA：" prefix.
                departmentView.setText(userDetailResponseInfo.groupText);
                if (!TextUtils.isEmpty(userDetailResponseInfo.email)) {
                    emailView.setText(userDetailResponseInfo.email);
                }
                oaView.setText("OA：" + userDetailResponseInfo.userName);
            }
            return;
        }
        GLog.d(TAG, "onUserInfoResponce: This client is null or this event is null or this event not belong this client!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactListChanged(ContactListResult event) {
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            List<Contact> contactList = event.getContacts();
            // A null list leaves the menu unchanged, whereas an empty list leads to the non-friend
            // menu.
            if (null == contactList) {
                return;
            }
            // The user counts as a friend if any entry matches both id and source. The loop does
            // not stop at the first match.
            boolean isFriend = false;
            for (Contact c : contactList) {
                if (userId.equals(c.getId()) && userSource == c.getSource()) {
                    isFriend = true;
                }
            }
            updateRightMenu(isFriend);
            return;
        }
        GLog.d(TAG, "onContactListChanged: This client is null or this event is null or this event not belong this client!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddContactMsg(FriendAcceptEvent event) {
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            // A null accept message is taken as "request sent", so only a toast is shown. A
            // non-null message switches the menu to the friend actions.
            if (event.getAcceptMessage() == null) {
                ToastUtil.showToast(R.string.add_contact_sent);
            } else {
                updateRightMenu(true);
            }
            return;
        }
        GLog.d(TAG, "onAddContactMsg: This client is null or this event is null or this event not belong this client!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemark(RemarkEvent event) {
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            // The remark is applied only when the contact has been loaded, the event's contact id
            // and type match userId and userSource, and the talk type is not official, which
            // mirrors where onGetOtherUserInfo shows names.
            if (null != contact && userId.equals(event.getContactId()) && userSource == event.getType() && Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue() != talkType) {
                contact.remark = event.getRemark();
                updateNameViews(contact.getName(), contact.remark.remark_name);
            }
            return;
        }
        GLog.d(TAG, "onRemark: This client is null or this event is null or this event not belong this client!");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // client and contactOperator are set before setContentView. Every event handler drops
        // events while client is still null.
        client = WChatClient.at(clientIndex);
        contactOperator = new ContactActions(client);
        setContentView(R.layout.wchat_activity_contact_detail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);

    }
}
