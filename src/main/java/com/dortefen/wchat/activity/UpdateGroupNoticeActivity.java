/*
 * Shows a group's notice read-only and, for group admins, lets a tap switch into an editor where
 * the text can be published. initView reads the group's userId, userSource, the isGroupAdmin flag
 * and a JSON notice from the launching intent, and closes the screen if the group identity is
 * missing. The canPublish flag is written only by updateConfirmState. The title confirm button,
 * back handling and the text watcher all read it: while it is true, back asks before leaving and
 * confirm opens the publish dialog. Publishing wraps the editor text back into the same
 * {"content": ...} JSON and sends it through the group manager. A ContactCountEvent that matches
 * this client and group closes the screen.
 */
package com.dortefen.wchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.MaxLengthFilter;
import app.media.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.event.ContactCountEvent;

/**
 * 群公告编辑与预览
 */
public class UpdateGroupNoticeActivity extends BaseActivity {

    private EditText noticeEditText;            // 编辑界面
    private TextView noticeTextView;            // 预览模式显示的群公告内容
    private ScrollView noticeContainer;         // 预览模式的scrollview
    private TextView confirmButton;

    /**
     * Stays null when the intent has no groupNotice or its JSON fails to parse; a parsed notice
     * without a content key becomes "" instead, and afterTextChanged treats these two cases
     * differently.
     */
    private String notice;                      // 群公告
    private String userId;                      // 群userId
    private int userSource;                     // 群userSource
    /**
     * Besides gating the upload, a true value makes back press show the exit prompt instead of
     * leaving.
     */
    private boolean canPublish;                 // true 点击确认后上传群公告
    private boolean isGroupAdmin;               // true 可以编辑群公告

    /**
     * Both dialogs are built lazily on first use, reused afterwards, and dismissed and dropped in
     * onDestroy.
     */
    private GmacsDialog exitDialog;             // 退出编辑提示的dialog
    private GmacsDialog publishDialog;          // 发布群公告提示的dialog

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            // -1 marks a missing userSource and is rejected together with an empty userId just
            // below.
            userSource = intent.getIntExtra("userSource", -1);
            isGroupAdmin = intent.getBooleanExtra("isGroupAdmin", false);
            parseNoticeJson(intent.getStringExtra("groupNotice"));
        }

        // Returning right after finish keeps the rest of initView from looking up or configuring
        // any views for a screen with no group.
        if (TextUtils.isEmpty(userId) || userSource == -1) {
            finish();
            return;
        }
        noticeEditText = (EditText) findViewById(R.id.et_notice);
        noticeTextView = (TextView) findViewById(R.id.tv_notice);
        noticeContainer = (ScrollView) findViewById(R.id.tv_notice_container);
        // The confirm button belongs to the custom title layout set in onCreate, so it is looked
        // up on customTitleView rather than in the content view.
        confirmButton = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);

        noticeEditText.setVisibility(View.GONE);
        if (isGroupAdmin) {
            confirmButton.setVisibility(View.VISIBLE);
            // Only admins get this listener, so non-admins can never reach the editor.
            noticeContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The parent is asked not to intercept the gesture, and returning false still
                    // lets the ScrollView scroll; any touch that ends with ACTION_UP, including
                    // the end of a scroll, switches to edit mode.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        enterEditMode();
                    }
                    return false;
                }
            });
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        // Confirm starts inactive, so back leaves without a prompt until the text changes.
        updateConfirmState(false);
        // 群公告为空，提示"请编辑群公告"
        if (TextUtils.isEmpty(notice)) {
            noticeTextView.setText("请编辑群公告");
        } else {
            noticeTextView.setText(notice);
        }
        // Editor input is capped with a limit of 2000 passed to MaxLengthFilter.
        noticeEditText.setFilters(new InputFilter[]{new MaxLengthFilter(2000)});
        noticeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With an existing notice (non-null), confirm stays active even when the editor is
                // emptied, so an empty text can be published; with no notice, an empty editor
                // deactivates it.
                if (!TextUtils.isEmpty(s.toString()) || notice != null) {
                    updateConfirmState(true);
                } else {
                    updateConfirmState(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the @Subscribe handler below and is undone in onDestroy.
        EventBus.getDefault().register(this);
        setCustomTitleLayout(R.layout.wchat_group_info_modify_notice_title);
        setContentView(R.layout.wchat_group_notice_layout);
    }

    @Override
    public void onDestroy() {
        // Dismissing open dialogs here keeps them from outliving the activity's window.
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
     * Back goes through onBackPressed so the unsaved-changes prompt still applies; confirm does
     * nothing while inactive.
     */
    public void onTitleClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_back) {
            onBackPressed();
        } else if (id == R.id.title_bar_confirm) {
            if (canPublish) {
                showPublishDialog(noticeEditText.getText().toString());
            }
        }
    }

    /**
     * Delivered on the main thread because the handler may call finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(ContactCountEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        // Events raised for another client index are ignored even if the ids match.
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
            return;
        }
        // The screen closes only when the event's contact id and count equal this group's userId
        // and userSource.
        if (TextUtils.equals(userId, event.getContactId()) && userSource == event.getCount()) {
            finish();
        }
    }

    /**
     * Example: {"content":"hi"} sets notice to "hi", while {} sets it to ""; empty input or
     * malformed JSON leave notice unchanged.
     */
    private void parseNoticeJson(String noticeJson) {
        if (TextUtils.isEmpty(noticeJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(noticeJson);
            notice = jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 进入编辑模式， 显示键盘
    private void enterEditMode() {
        // Swaps the preview for the editor; setText with a null notice leaves the editor empty.
        noticeContainer.setVisibility(View.GONE);
        noticeEditText.setVisibility(View.VISIBLE);
        noticeEditText.setText(notice);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        noticeEditText.requestFocus();
        // setText above fires afterTextChanged, which may activate confirm; resetting it here
        // means entering edit mode alone never enables publishing or the exit prompt.
        updateConfirmState(false);
    }

    // 更新标题栏的"确定"按钮UI（包括圆角矩形的drawable以及文字颜色）。
    // canPublish标志位，点击后是否上传群公告
    private void updateConfirmState(boolean activate) {
        // The flag and the button's look are changed together so the visible state always matches
        // what a click will do.
        if (activate) {
            confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
            confirmButton.setTextColor(Color.WHITE);
            canPublish = true;
        } else {
            confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
            confirmButton.setTextColor(Color.parseColor("#40000000"));
            canPublish = false;
        }
    }

    private void showExitDialog() {
        // The first call builds and shows the dialog; later calls reuse it and only show it again
        // if it is hidden.
        if (exitDialog == null) {
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.wchat_before_invite_dialog_layout, null);
            // The dialog content is 80% of DeviceUtil.screenWidth wide and centred.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            dialogLayout.setLayoutParams(layoutParams);
            ((TextView) dialogLayout.findViewById(com.android.gmacs.R.id.tv_title)).setText(R.string.ensure_exit_edit_notice);
            final TextView negBtn = (TextView) dialogLayout.findViewById(com.android.gmacs.R.id.tv_neg_btn);
            final TextView posBtn = (TextView) dialogLayout.findViewById(com.android.gmacs.R.id.tv_pos_btn);
            // The negative button only closes the dialog and keeps the editor open; the positive
            // one closes the screen without publishing.
            negBtn.setText("继续编辑");
            posBtn.setText("退出");
            negBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    exitDialog.dismiss();
                }
            });
            posBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    exitDialog.dismiss();
                    UpdateGroupNoticeActivity.this.finish();
                }
            });
            // Not cancelable, so only the two buttons can close it.
            exitDialog = new GmacsDialog.DialogBuilder(this, 5)
                    .setContentView(dialogLayout)
                    .setCancelable(false)
                    .create();
            exitDialog.show();
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void showPublishDialog(final String notice) {
        if (publishDialog == null) {
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.wchat_before_invite_dialog_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            dialogLayout.setLayoutParams(layoutParams);
            ((TextView) dialogLayout.findViewById(com.android.gmacs.R.id.tv_title)).setText(R.string.ensure_publish_notice);
            (dialogLayout.findViewById(com.android.gmacs.R.id.tv_neg_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    publishDialog.dismiss();
                }
            });
            (dialogLayout.findViewById(com.android.gmacs.R.id.tv_pos_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    publishNotice(noticeEditText.getText().toString());
                    // The dialog closes right away; the result arrives later through the
                    // publishNotice callback.
                    publishDialog.dismiss();
                }
            });
            publishDialog = new GmacsDialog.DialogBuilder(this, 5)
                    .setContentView(dialogLayout)
                    .setCancelable(false)
                    .create();
            publishDialog.show();
        }
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    /**
     * Inverse of parseNoticeJson: "hello" becomes {"content":"hello"}.
     */
    private String buildNoticeJson(String notice) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", notice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 发布群公告
    private void publishNotice(String notice) {
        String jsonNotice = buildNoticeJson(notice);
        WChatClient.at(clientIndex).getGroupManager().updateGroupNotice(userId, userSource, jsonNotice, new ClientManager.CallBack() {
            @Override
            public void done(int code, String desc) {
                if (code == 0) {
                    ToastUtil.showToastText("发布成功");
                    // View.post runs finish on the UI thread whichever thread the callback arrives
                    // on.
                    confirmButton.post(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    // On failure the editor and its text stay as they are, so the user can try
                    // again.
                    ToastUtil.showToastText("发布失败");
                }
            }
        });
    }

}
