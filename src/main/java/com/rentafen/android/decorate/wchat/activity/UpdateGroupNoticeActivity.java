/*
 * Lets a user view a group notice and publish a replacement, while also subscribing on the main
 * thread to two client events. The notice arrives as a JSON extra and parseNoticeJson splits it
 * into creator, time and content fields before initView runs. If there is no content, the editor
 * opens at once. Otherwise the notice is shown read-only, and an admin can switch to the editor
 * through the right-hand action. canPublish, set by the text watcher, gates both the publish
 * dialog and the unsaved-changes exit dialog. A confirmed publish sends only the new content
 * through the group manager and closes the screen when the result code is 0.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.event.e;
import com.android.gmacs.event.i;
import com.android.gmacs.utils.l;
import com.android.gmacs.utils.m;
import com.android.gmacs.utils.q;
import com.android.gmacs.utils.r;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.helper.InfoHelper;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroupNoticeActivity extends BaseActivity {
    /**
     * Read from the "userId" intent extra. Together with groupSource it identifies the group that
     * events are matched against and that publishNotice updates.
     */
    private String groupId;
    private int groupSource;
    private EditText noticeEdit;

    private NetworkImageView userAvatar;
    private TextView userName;
    private TextView createTimeView;
    private TextView noticeText;

    /**
     * Raw JSON string from the "groupNotice" extra, passed to parseNoticeJson.
     */
    private String initialNotice;
    private long createTime;
    /**
     * Filled only when parseNoticeJson parses a notice. onGetOtherUserInfo compares incoming user
     * info against this and creatorSource.
     */
    private String creatorId;
    private int creatorSource;
    private String noticeContent;
    /**
     * True when the action is allowed to open the publish dialog or the back key is allowed to
     * open the exit dialog. The text watcher sets it, and entering edit mode resets it to false.
     */
    private boolean isGroupAdmin;
    private boolean canPublish;

    private RelativeLayout userInfoLayout;
    private ScrollView noticeContainer;

    /**
     * Each dialog is built on first use, kept, and dismissed and cleared in onDestroy.
     */
    private GmacsDialog publishDialog, exitDialog;

    // 发布对话框会复用，确认时发布最近一次传入的内容
    private String pendingContent;

    /**
     * Ignores events whose lt() is null or differs from this activity's WChatClient. It finishes
     * only when the event's lA() and lB() equal groupId and groupSource.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(i event) {
        WChatClient client = WChatClient.at(AP);
        if (client == null || event == null || event.lt() == null || !client.equals(event.lt())) {
            GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
            return;
        }
        if (TextUtils.equals(groupId, event.lA()) && groupSource == event.lB()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both subscriber methods receive events
        // for the whole activity lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.wchat_group_notice_layout);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("userId");
            // -1 is the sentinel for a missing source. Together with an empty groupId it makes the
            // screen finish before any view is looked up.
            groupSource = intent.getIntExtra("userSource", -1);
            initialNotice = intent.getStringExtra("groupNotice");
            isGroupAdmin = intent.getBooleanExtra("isGroupAdmin", false);
            // Parsing happens before the layout branch below, because that branch depends on
            // whether noticeContent is empty.
            parseNoticeJson(initialNotice);
        }
        if (TextUtils.isEmpty(groupId) || groupSource == -1) {
            finish();
            return;
        }
        noticeEdit = findViewById(R.id.et_notice);
        userAvatar = findViewById(R.id.user_avatar);
        userName = findViewById(R.id.user_name);
        createTimeView = findViewById(R.id.create_time);
        noticeText = findViewById(R.id.tv_notice);
        userInfoLayout = findViewById(R.id.user_info);
        noticeContainer = findViewById(R.id.tv_notice_container);
        AG.setTitle("群公告");
        // An empty noticeContent also covers a missing or unparsable notice, since parseNoticeJson
        // then leaves it null.
        if (TextUtils.isEmpty(noticeContent)) {// 没有群公告，显示编辑框并设置点击发布的事件
            AG.setRightTextColor(Color.GRAY);
            AG.setRightText("完成");
            noticeEdit.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            noticeContainer.setVisibility(View.GONE);
            AG.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    if (canPublish) {
                        showPublishDialog(noticeEdit.getText().toString());
                    }
                }
            });
        } else {
            noticeEdit.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            noticeContainer.setVisibility(View.VISIBLE);
            // createTime is used as epoch milliseconds. The date part (with year) and the time
            // part are formatted separately and joined with a space. A missing create_time gives
            // 0.
            createTimeView.setText(DateUtils.formatDateTime(this, createTime, DateUtils.FORMAT_SHOW_YEAR) + " " + DateUtils.formatDateTime(this, createTime, DateUtils.FORMAT_SHOW_TIME));
            noticeText.setText(noticeContent);
            // For non-admins the action text is never set to "编辑", so the edit branch below can
            // never match. canPublish also stays false, so clicks do nothing.
            if (isGroupAdmin) {// 群管理员有编辑和点击发布的事件
                AG.setRightTextColor(getResources().getColor(R.color.light_blue));
                AG.setRightText("编辑");
            }
            AG.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    TextView textView = (TextView) view;
                    // Edit mode is detected from the current action text and colour rather than a
                    // flag. After the first tap they become "完成" and gray, so later taps fall to
                    // the publish branch.
                    if (TextUtils.equals("编辑", textView.getText()) && getResources().getColor(R.color.light_blue) == textView.getCurrentTextColor()) {
                        noticeContainer.setVisibility(View.GONE);
                        noticeEdit.setVisibility(View.VISIBLE);
                        noticeEdit.setText(noticeContent);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        noticeEdit.requestFocus();
                        if (!TextUtils.isEmpty(noticeContent)) {
                            noticeEdit.setSelection(noticeContent.length());
                        }
                        AG.setRightText("完成");
                        AG.setRightTextColor(Color.GRAY);
                        // Reset so that the back key or the action does nothing until the watcher
                        // sees a change. setText above may already have fired the watcher, which
                        // is why it is reset afterwards.
                        canPublish = false;
                    } else if (canPublish) {
                        showPublishDialog(noticeEdit.getText().toString());
                    }
                }
            });
        }
        // Applies to both layout branches, because the editor can become visible in either one.
        noticeEdit.setFilters(new InputFilter[]{new m(2000)});
        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Publishing stays disabled only when the field is empty and no notice was parsed.
                // Once noticeContent is non-null, clearing the text still enables publish, so an
                // empty notice can be sent.
                if (TextUtils.isEmpty(editable.toString()) && noticeContent == null) {
                    AG.setRightTextColor(Color.GRAY);
                    canPublish = false;
                } else {
                    AG.setRightTextColor(getResources().getColor(R.color.light_blue));
                    canPublish = true;
                }
            }
        });
    }

    @Override
    protected void ho() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (publishDialog != null) {
            publishDialog.dismiss();
            publishDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (canPublish) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses the same client check as the kick-out handler. It only fills the avatar and name when
     * the returned user matches the creator read from the notice JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOtherUserInfo(e event) {
        WChatClient client = WChatClient.at(AP);
        if (client == null || event == null || event.lt() == null || !client.equals(event.lt())) {
            GLog.d(TAG, "onGetOtherUserInfo: This client is null or this event is null or this event not belong this client!");
            return;
        }
        UserInfo userInfo = event.hP();
        if (userInfo == null) {
            return;
        }
        if (creatorId.equals(userInfo.getId()) && creatorSource == userInfo.getSource()) {
            // The default avatar drawable is passed to bh and bi before the URL is set. The URL
            // comes from l.f with NetworkImageView.agP for both size arguments.
            userAvatar.bh(R.drawable.gmacs_ic_default_avatar).bi(R.drawable.gmacs_ic_default_avatar).setImageUrl(l.f(userInfo.getAvatar(), NetworkImageView.agP, NetworkImageView.agP));
            userName.setText(userInfo.getName());
        }
    }

    /**
     * Builds the dialog once. Negative keeps editing; positive dismisses and finishes without
     * publishing. Later calls only re-show it if it is hidden.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.wchat_before_invite_dialog_layout, null);
            // Dialog width is 80% of r.screenWidth, truncated to int. For example, 1080 gives 864.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (r.screenWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            ((TextView) view.findViewById(com.android.gmacs.R.id.tv_title)).setText(R.string.ensure_exit_edit_notice);
            TextView negButton = view.findViewById(com.android.gmacs.R.id.tv_neg_btn);
            TextView posButton = view.findViewById(com.android.gmacs.R.id.tv_pos_btn);
            negButton.setText("继续编辑");
            posButton.setText("退出");
            negButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    exitDialog.dismiss();
                }
            });
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    exitDialog.dismiss();
                    finish();
                }
            });
            exitDialog = new GmacsDialog.a_2(this, 5)
                                    .p(view)
                                    .ag(false)
                                    .oe();
            exitDialog.show();
        }
        // Right after creation the dialog is already showing, so this only matters for later calls
        // that reuse a dismissed dialog.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void showPublishDialog(String content) {
        // The positive listener is created once and reads this field. Storing the content first
        // makes a reused dialog publish the latest text rather than the text from its first call.
        pendingContent = content;
        if (publishDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.wchat_before_invite_dialog_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (r.screenWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            ((TextView) view.findViewById(com.android.gmacs.R.id.tv_title)).setText(R.string.ensure_publish_notice);
            view.findViewById(com.android.gmacs.R.id.tv_neg_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    publishDialog.dismiss();
                }
            });
            view.findViewById(com.android.gmacs.R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    // Dismissal does not wait for the callback, so a failed publish leaves the
                    // user back in the editor with the text intact.
                    publishNotice(pendingContent);
                    publishDialog.dismiss();
                }
            });
            publishDialog = new GmacsDialog.a_2(this, 5)
                                .p(view)
                                .ag(false)
                                .oe();
            publishDialog.show();
        }
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    private void publishNotice(String content) {
        String newNotice = buildNoticeJson(content);
        // The notice is replaced in full by the JSON from buildNoticeJson. The creator and time
        // fields of the old notice are not carried over.
        WChatClient.at(AP).getGroupManager().updateGroupNotice(groupId, groupSource, newNotice, new ClientManager.CallBack() {
            @Override
            public void done(int code, String msg) {
                // Only code 0 counts as success and leads to finish through AG.post. Any other
                // code passes a failure string to q.c and keeps the screen open.
                if (code == 0) {
                    q.c("发布成功");
                    AG.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    q.c("发布失败");
                }
            }
        });
    }

    private void parseNoticeJson(String initialNotice) {
        if (TextUtils.isEmpty(initialNotice)) {
            return;
        }
        try {
            // Missing keys fall back to optString's "", optInt's 0 and optLong's 0. So a notice
            // with no "content" key yields an empty noticeContent and opens the editor view.
            JSONObject jsonObject = new JSONObject(initialNotice);
            creatorId = jsonObject.optString("user_id");
            creatorSource = jsonObject.optInt("user_source");
            createTime = jsonObject.optLong("create_time");
            noticeContent = jsonObject.optString("content");
            InfoHelper helper = new InfoHelper(AP);
            // Asks InfoHelper to load the creator. Any resulting user-info event is what
            // onGetOtherUserInfo matches against creatorId and creatorSource.
            helper.loadMembers(creatorId, creatorSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the "content" key. For example, "hi" becomes {"content":"hi"}. put fails only on
     * invalid values, and then the empty object "{}" would be returned.
     */
    private String buildNoticeJson(String fresh) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", fresh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
