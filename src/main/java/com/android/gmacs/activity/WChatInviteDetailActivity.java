/*
 * Shows a group invitation and joins the group using either a server invite id or a scanned QR
 * code id. initData reads the invite from intent extras and then shows the failure panel, shows
 * the invite details, or requests the group's info. Results arrive as EventBus events handled on
 * the main thread, and only events for this page's client are used. A join result opens the group
 * chat, adds a back flag when the user is already a member, or shows the failure panel. The
 * subscriber is registered in onCreate and unregistered in onDestroy.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.lanvatix.ContactActions;
import app.chat.event.JoinGroupEvent;
import app.chat.event.UserInfoEvent;
import app.media.ChatIntentFactory;
import app.media.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WChatInviteDetailActivity extends BaseActivity implements View.OnClickListener {
    public NetworkImageView avatarView;//邀请人头像
    public TextView nameView;//邀请人名称
    public TextView membersCountView;//群人数
    public TextView inviteDescView;//邀请加入群聊
    public Button confirmButton;//同意按钮
    public ImageView backButton;//返回按钮
    public RelativeLayout joinFailedContainer;//加入群的失败时的提示
    public TextView joinFailedText;//加入群的失败时的提示信息
    public View groupMessageView, inviteOptionView;//邀请人的信息、邀请描述和邀请选择

    public String groupId;//群id
    public int groupSource;//群 source
    public String inviteId;//邀请ID
    public String qrcodeId;//二维码ID
    public int errorCode;//错误码
    public String errorMessage;//错误提示
    /**
     * Set in onCreate from this page's client index; both event handlers compare against it to
     * drop events from other clients.
     */
    public WChatClient client;
    /**
     * Sends the group info and join requests; their results come back as UserInfoEvent and
     * JoinGroupEvent.
     */
    public ContactActions inviteManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = WChatClient.at(clientIndex);
        inviteManager = new ContactActions(client);
        // Registered in onCreate, before initData can send a group info request, so its result
        // event can be received.
        EventBus.getDefault().register(this);
        setCustomTitleLayout(R.layout.wchat_invite_detail_title);
        setContentView(R.layout.wchat_activity_invite_detail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        //从intent中得到数据
        Intent intent = getIntent();
        String[] avatars = intent.getStringArrayExtra("members_avatar");
        String name = intent.getStringExtra("members_name");
        boolean sendBySelf = intent.getBooleanExtra("sendBySelf", false);
        groupId = intent.getStringExtra("groupId");
        groupSource = intent.getIntExtra("groupSource", 0);
        inviteId = intent.getStringExtra("inviteId");
        qrcodeId = intent.getStringExtra("qrcodeId");
        errorCode = intent.getIntExtra("errorCode", 0);
        errorMessage = intent.getStringExtra("errorMessage");

        //群相关信息
        int membersTotalCount = intent.getIntExtra("group_number", 3);
        String groupName = intent.getStringExtra("group_name");
        String groupAvatar = intent.getStringExtra("group_avatar");

        //数据预处理，错误信息、扫二维码、后端邀请进入不同分支处理
        if (errorCode != 0) {//异常错误，直接显示
            // An error passed in the intent shows only the failure panel, and nothing is
            // requested.
            showJoinFailed(errorMessage);
        } else {
            //显示默认数据
            avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                    .setImageUrls(avatars);
            nameView.setText(name);
            groupMessageView.setVisibility(View.VISIBLE);
            inviteOptionView.setVisibility(View.VISIBLE);
            joinFailedContainer.setVisibility(View.GONE);

            // An invite sent by this user has no confirm button; the group's info is requested to
            // fill in the details.
            if (sendBySelf) {//自己发出的邀请
                confirmButton.setVisibility(View.GONE);
                inviteDescView.setText("该邀请已发送");
                inviteDescView.setTextColor(getResources().getColor(R.color.light_blue));
                joinGroupDirectly();
            } else {//别人给自己的邀请
                confirmButton.setVisibility(View.VISIBLE);
                inviteDescView.setText("确认加入群聊");
                inviteDescView.setTextColor(getResources().getColor(R.color.group_invite_detail_number));
                // With a QR code the group data from the intent is shown and nothing is requested
                // until the user confirms; without one, the group's info is requested.
                if (!TextUtils.isEmpty(qrcodeId)) {//qrcode
                    //显示群头像
                    if (!TextUtils.isEmpty(groupAvatar)) {
                        avatarView.setImageUrl(groupAvatar);
                    } else {
                        avatarView.setImageUrls(avatars);
                    }
                    //显示群名称
                    if (!TextUtils.isEmpty(groupName)) {
                        nameView.setText(groupName);
                    } else {
                        nameView.setText(name);
                    }
                    //显示群人数
                    membersCountView.setText(membersTotalCount + "人");
                } else {
                    joinGroupDirectly();
                }
            }
        }
    }

    // 请求群信息，结果由 onGetGroupInfo 接收
    public final void joinGroupDirectly() {
        inviteManager.fetchUserInfoBatch(groupId, groupSource);
    }

    /**
     * 服务端邀请，进群
     */
    public final void joinByInvite() {
        inviteManager.acceptJoinGroup(groupId, groupSource, inviteId);
    }

    /**
     * 扫二维码，进群
     */
    public final void joinByQrcode() {
        inviteManager.applyJoinGroup(groupId, groupSource, qrcodeId);
    }

    @Override
    public void initView() {
        backButton = (ImageView) customTitleView.findViewById(R.id.back_btn);
        avatarView = (NetworkImageView) findViewById(R.id.avatar);//头像
        nameView = (TextView) findViewById(R.id.name);//名称
        membersCountView = (TextView) findViewById(R.id.numbers);//群人数
        inviteDescView = (TextView) findViewById(R.id.invite_des);//群描述
        confirmButton = (Button) findViewById(R.id.confirm_btn);//确认
        joinFailedContainer = (RelativeLayout) findViewById(R.id.join_group_failed_container);//失败时
        joinFailedText = (TextView) findViewById(R.id.join_group_failed_text);//失败提示
        groupMessageView = findViewById(R.id.group_message);//群和邀请人信息
        inviteOptionView = findViewById(R.id.invite_option);//群邀请选择

        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Opens the group chat and finishes this page; when ChatIntentFactory returns null, the page
     * stays open.
     */
    public final void openGroupChat() {
        Intent intent = ChatIntentFactory.create(
                this, clientIndex, Gmacs.TalkType.TALKTYPE_GROUP.getValue(), groupId, groupSource);
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same as openGroupChat but adds the back_group extra, used when the join result says the user
     * is already in the group.
     */
    public final void openGroupChatBack() {
        Intent intent = ChatIntentFactory.create(
                this, clientIndex, Gmacs.TalkType.TALKTYPE_GROUP.getValue(), groupId, groupSource);
        if (intent != null) {
            intent.putExtra("back_group", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hides the invite panels and shows errorText in their place; the page stays open.
     */
    public final void showJoinFailed(String errorText) {
        groupMessageView.setVisibility(View.GONE);
        inviteOptionView.setVisibility(View.GONE);
        joinFailedContainer.setVisibility(View.VISIBLE);
        joinFailedText.setText(errorText);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The QR code id takes precedence: when it is present the join goes by QR code, otherwise
        // by invite id.
        if (R.id.confirm_btn == v.getId()) {//同意
            if (!TextUtils.isEmpty(qrcodeId)) {//扫二维码邀请
                joinByQrcode();
            } else {//后端服务器邀请
                joinByInvite();
            }
        } else if (R.id.back_btn == v.getId()) {//退出
            onBackPressed();
        }
    }

    /**
     * 获取到后端服务器邀请群聊的信息时，显示出来
     *
     * @param event 数据信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetGroupInfo(UserInfoEvent event) {
        // The default bus is shared across the app, so events whose client differs from this
        // page's client are dropped.
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onGetGroupInfo: This client is null or this event is null or this event not belong this client!");
            return;
        }
        // Only group info for this page's group is shown. An empty avatar or name keeps what
        // initData showed; the member count is always replaced.
        if (!(event.getUserInfo() instanceof Group)) {
            return;
        }
        Group groupResult = (Group) event.getUserInfo();
        if (!TextUtils.equals(groupId, groupResult.getId()) || groupSource != groupResult.getSource()) {
            return;
        }
        if (!TextUtils.isEmpty(groupResult.getAvatar())) {//群头像
            avatarView.setImageUrl(groupResult.getAvatar());
        }
        if (!TextUtils.isEmpty(groupResult.getName())) {//群名称
            nameView.setText(groupResult.getName());
        }
        membersCountView.setText(groupResult.getCurrentCount() + "人");//群成员人数
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinGroupResult(JoinGroupEvent event) {
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onJoinGroupResult: This client is null or this event is null or this event not belong this client!");
            return;
        }
        // Which id the event carries decides how it is read; 44008 opens the chat with the back
        // flag in both cases.
        if (!TextUtils.isEmpty(event.getInviteId())) {//服务器邀请回调
            if (event.getErrorCode() == 0) {//成功
                openGroupChat();
            } else if (44008 == event.getErrorCode()) {//已经加群
                openGroupChatBack();
            } else {//加入失败
                showJoinFailed(event.getErrorMessage());
            }
        } else if (!TextUtils.isEmpty(event.getQrcodeId())) {//扫二维码邀请回调
            if (event.getErrorCode() == 0) {//成功
                openGroupChat();
            } else if (44008 == event.getErrorCode()) {//已经加群
                openGroupChatBack();
            } else if (44023 == event.getErrorCode()) {//加入失败
                showJoinFailed(event.getErrorMessage());
            } else {
                ToastUtil.showToastText("errorCode=" + event.getErrorCode() + " errorMessage=" + event.getErrorMessage());
            }
        }
    }
}
