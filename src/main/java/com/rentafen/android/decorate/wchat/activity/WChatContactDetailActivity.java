/*
 * Shows one user's profile for a single chat client and offers chat, remark, add-contact and
 * delete-contact actions. Setup reads the user's id, source, device id and talk type from the
 * intent, registers on the default EventBus and asks InfoHelper to load that member; after that
 * the screen fills in only as events arrive. Each subscriber runs on the main thread and first
 * drops events whose client is null or differs from this activity's client. The contact field is
 * set by the user-info event and then read by the remark handler and the remark-screen launchers,
 * so until that event arrives they see null.
 */
package com.rentafen.android.decorate.wchat.activity;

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
import com.android.gmacs.event.AcceptFriendEvent;
import com.android.gmacs.event.ContactListsEvent;
import com.android.gmacs.event.UserInfoEvent;
import com.android.gmacs.event.UserRemarkEvent;
import com.android.gmacs.logic.InviteLogic;
import com.android.gmacs.utils.ChatActivityRouter;
import com.android.gmacs.utils.ImageSizeUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.helper.InfoHelper;
import com.rentafen.android.decorate.wchat.model.ConversationItemParam;
import com.rentafen.android.decorate.wchat.model2.UserProfile;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WChatContactDetailActivity extends BaseActivity implements View.OnClickListener{

    private NetworkImageView avatarView;
    private TextView nameView;
    private TextView preNameView;
    private TextView chatButton;
    private TextView oaView;
    private TextView departmentView;
    private TextView emailView;

    /**
     * Profile of the shown user, null until a UserInfoEvent with the same id and source arrives;
     * protected, so subclasses may read it as well.
     */
    protected Contact contact;
    private WChatClient client;

    /**
     * Add and delete requests for this user go through this object, built in onCreate on the same
     * client the handlers filter by.
     */
    private InviteLogic contactLogic;

    /**
     * Handlers match events to this user by both id and source, so an equal id with a different
     * source counts as another user.
     */
    protected String userId;
    protected int userSource;
    protected String deviceId;
    /**
     * Falls back to TALKTYPE_NORMAL when the intent has no "talkType"; it selects the chat intent
     * type and, for official accounts, hides the name.
     */
    private int talkType;

    @Override
    protected void initView() {
        setTitle(getText(R.string.contact_detail));
        avatarView = (NetworkImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_contact_detail_name);
        preNameView = (TextView) findViewById(R.id.tv_contact_detail_pre_name);
        chatButton = (TextView) findViewById(R.id.tv_contact_chatbtn);
        departmentView = (TextView) findViewById(R.id.tv_contact_detail_department);
        emailView = (TextView) findViewById(R.id.tv_contact_detail_email);
        oaView = (TextView) findViewById(R.id.tv_contact_detail_oa);
        // Null-checked, so a layout without this id does not throw here.
        if (chatButton != null) {
            chatButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is resolved before setContentView because every event handler compares
        // incoming events against it and InviteLogic is bound to it.
        client = WChatClient.at(clientIndex);
        contactLogic = new InviteLogic(client);

        setContentView(R.layout.wchat_activity_contact_detail);
    }

    @Override
    protected void initData() {
        // Registration comes before the load request below, so events that request produces can
        // reach this activity.
        EventBus.getDefault().register(this);
        userId = getIntent().getStringExtra("userId");
        // userSource is 0 when the intent carries none.
        userSource = getIntent().getIntExtra("userSource", 0);
        deviceId = getIntent().getStringExtra("deviceId");
        talkType = getIntent().getIntExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
        InfoHelper infoHelper = new InfoHelper(clientIndex);
        // Nothing is returned here; the views are filled by the event handlers further down.
        infoHelper.loadMembers(userId, userSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this destroyed activity's views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // When the router returns null, nothing opens and no transition runs.
        if (view.getId() == R.id.tv_contact_chatbtn) {
            Intent intent = ChatActivityRouter.createChatIntent(this, clientIndex, talkType, userId, userSource);
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.gmacs_slide_in_from_right, R.anim.gmacs_slide_out_to_left);
            }
        }
    }

    /**
     * Each call replaces the right icon's listener, so the latest call decides which menu appears.
     * Contacts get edit remark at position 0 and delete at 1; others get add contact at 0 and edit
     * remark at 1. The switch positions must stay in step with the setItems arrays.
     */
    protected void updateRightMenu(final boolean isContact) {
        titleBar.setRightImageView(R.drawable.gmacs_ic_menu);
        titleBar.setRightImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                final GmacsDialog.ActionSheetBuilder actionSheet = new GmacsDialog.ActionSheetBuilder(view.getContext(), 1);

                if (isContact) {
                    actionSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            WmdaAgent.onItemClick(parent, view, position, id);
                            switch (position) {
                                case 0:
                                    Intent intent = new Intent(WChatContactDetailActivity.this, GmacsContactRemarkActivity.class);
                                    intent.putExtra("clientIndex", clientIndex);
                                    intent.putExtra("userId", userId);
                                    intent.putExtra("userSource", userSource);
                                    if (contact != null) {
                                        intent.putExtra("remark", contact.remark);
                                    }
                                    // Only the contact branch passes isFriend as true; the
                                    // non-contact branch leaves this extra out.
                                    intent.putExtra("isFriend", true);
                                    startActivity(intent);
                                    actionSheet.dismiss();
                                    break;
                                case 1:
                                    // The screen closes straight after the delete request, without
                                    // waiting for any result.
                                    contactLogic.deleteContact(userId, userSource);
                                    actionSheet.dismiss();
                                    finish();
                                    break;
                            }
                        }
                    }).setItems(new String[]{getString(R.string.edit_remark), getString(R.string.delete_contact)})
                            .create().show();
                } else {
                    actionSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            WmdaAgent.onItemClick(parent, view, position, id);
                            switch (position) {
                                case 0:
                                    // The two trailing arguments are empty strings; the menu is
                                    // not refreshed here and changes only when a later event calls
                                    // updateRightMenu.
                                    contactLogic.addContact(userId, userSource, "", "");
                                    actionSheet.dismiss();
                                    break;
                                case 1:
                                    Intent intent = new Intent(WChatContactDetailActivity.this, GmacsContactRemarkActivity.class);
                                    intent.putExtra("clientIndex", clientIndex);
                                    intent.putExtra("userId", userId);
                                    intent.putExtra("userSource", userSource);
                                    if (contact != null) {
                                        intent.putExtra("remark", contact.remark);
                                    }
                                    startActivity(intent);
                                    actionSheet.dismiss();
                                    break;
                            }
                        }

                    }).setItems(new String[]{getString(R.string.add_contact), getString(R.string.edit_remark)}).create().show();
                }
            }
        });
    }

    /**
     * With a remark, e.g. name "Robert" and rname "Bob": nameView shows "Bob" at 13dip with weight
     * 1, preNameView and oaView get weight 0, and preNameView shows the label followed by
     * "Robert". With rname null or empty: nameView shows "Robert" at 14dip, nameView and oaView
     * get weight 1 each, and preNameView is hidden. The casts need these views to sit in
     * LinearLayouts.
     */
    private void updateNameLayout(String name, String rname) {
        if (!TextUtils.isEmpty(rname)) {
            nameView.setText(rname);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            ((LinearLayout.LayoutParams) nameView.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) preNameView.getLayoutParams()).weight = 0;
            ((LinearLayout.LayoutParams) oaView.getLayoutParams()).weight = 0;
            preNameView.setText("名称：" + name);
            preNameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(name);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ((LinearLayout.LayoutParams) nameView.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) oaView.getLayoutParams()).weight = 1;
            preNameView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResponce(final ConversationItemParam itemParam) {
        if (client == null || itemParam == null || itemParam.getClient() == null || !client.equals(itemParam.getClient())) {
            GLog.d(TAG, "onUserInfoResponce: This client is null or this event is null or this event not belong this client!");
            return;
        }

        // nickname fills departmentView and userName fills oaView with an "OA：" prefix. email is
        // written only when it is non-empty, so otherwise the previous text stays.
        UserProfile profile = itemParam.getConversationItem();
        if (profile != null) {
            departmentView.setText(profile.nickname);
            if (!TextUtils.isEmpty(profile.email)) {
                emailView.setText(profile.email);
            }
            oaView.setText("OA：" + profile.userName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactListChanged(ContactListsEvent event) {
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onContactListChanged: This client is null or this event is null or this event not belong this client!");
            return;
        }

        List<Contact> contacts = event.getContacts();
        // A null list leaves the current menu as it is.
        if (contacts == null) {
            return;
        }
        boolean isContact = false;
        // The loop does not stop at the first match; any entry with equal id and source makes
        // isContact true, and an empty list gives false, which shows the add-contact menu.
        for (Contact contact : contacts) {
            if (userId.equals(contact.getId()) && userSource == contact.getSource()) {
                isContact = true;
            }
        }
        updateRightMenu(isContact);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOtherUserInfo(UserInfoEvent event) {
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onGetOtherUserInfo: This client is null or this event is null or this event not belong this client!");
            return;
        }

        Contact contact = (Contact) event.getUserInfo();
        if (contact == null) {
            return;
        }
        // Events for other users are ignored, so they leave this screen unchanged.
        if (userId.equals(contact.getId()) && userSource == contact.getSource()) {
            // Stored for the remark screen and for onRemark, which ignores remarks until then.
            this.contact = contact;
            avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                    .setImageUrl(ImageSizeUtils.appendSizeParams(this.contact.getAvatar(), NetworkImageView.IMAGE_SIZE, NetworkImageView.IMAGE_SIZE));
            // For the logged-in user themself, resource 0 clears the right icon and the chat
            // button is hidden. For anyone else, the menu follows contact.isContact(), and a later
            // ContactListsEvent can replace it.
            if (!WChatClient.at(clientIndex).isSelf(userId, userSource)) {
                updateRightMenu(this.contact.isContact());
                chatButton.setVisibility(View.VISIBLE);
            } else {
                titleBar.setRightImageView(0);
                chatButton.setVisibility(View.GONE);
            }
            // For official accounts updateNameLayout is skipped, so the remark and name label are
            // never shown.
            if (Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue() != talkType) {
                updateNameLayout(this.contact.getName(), this.contact.remark.remark_name);
            } else {//公众号不显示名称
                nameView.setVisibility(View.GONE);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemark(UserRemarkEvent event) {
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onRemark: This client is null or this event is null or this event not belong this client!");
            return;
        }

        if (contact != null && userId.equals(event.getUserId()) && userSource == event.getUserSource()) {
            // Remark updates are skipped for official accounts, matching the hidden name in
            // onGetOtherUserInfo.
            if (Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue() != talkType) {
                // Skipped above until onGetOtherUserInfo has set contact for this same user.
                contact.remark = event.getRemark();
                updateNameLayout(contact.getName(), contact.remark.remark_name);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddContactMsg(AcceptFriendEvent event){
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onAddContactMsg: This client is null or this event is null or this event not belong this client!");
            return;
        }

        // A null message shows the request-sent toast. A non-null one switches the menu to the
        // contact variant, with edit remark and delete.
        if (event.getMessage() == null) {
            ToastUtils2.showToastResId(R.string.add_contact_sent);
        } else {
            updateRightMenu(true);
        }
    }
}
