/*
 * Lets the user rename a group whose id, source and current name arrive in the launching intent.
 * The confirm button is enabled only while the trimmed input differs from the current name. Saving
 * rejects names over 15 code points, shows a non-cancelable progress dialog and calls the group
 * manager's updateGroupName. On success the dialog shows success for one second, then the new name
 * is returned as the result and the screen closes. Pressing back with unsaved edits asks whether
 * to save or ignore them. The screen registers on the EventBus while alive and closes when a
 * ContactCountEvent matches this group.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.MaxLengthFilter;
import app.media.ToastUtil;
import app.media.UiUtil;

import app.talk.GroupPreviewHelper;

import app.userinfo.UserInfoCache;

import app.chat.event.ContactCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupRenameActivity extends BaseActivity {
    private String groupId;
    /**
     * Holds -1 when the intent lacks the source, which initView treats as invalid.
     */
    private int groupSource;
    private NetworkImageView avatarView;
    private EditText nameInput;
    private TextView confirmButton;
    private ImageView clearButton;
    /**
     * 初始名称
     */
    private String originalName;

    /**
     * 是否跳过保存编辑弹框
     */
    private boolean skipConfirm;
    private LinearLayout statusContainer;
    private TextView statusText;
    /**
     * Built lazily on the first save and set to null after each result, so the next save builds a
     * new one. The result callbacks act only while it is still non-null and showing.
     */
    private GmacsDialog.DialogBuilder loadingDialog;
    private GmacsDialog.DialogBuilder confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so kick-out events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        setCustomTitleLayout(R.layout.wchat_group_info_rename_title);
        setContentView(R.layout.wchat_group_rename_layout);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("userId");
            groupSource = intent.getIntExtra("userSource", -1);
            originalName = intent.getStringExtra("name");
        }

        // Without a group id or a valid source the screen closes before any views are set up.
        if (TextUtils.isEmpty(groupId) || groupSource == -1) {
            finish();
            return;
        }
        avatarView = (NetworkImageView) findViewById(R.id.group_avatar);
        clearButton = (ImageView) findViewById(R.id.group_rename_clear);

        if (TextUtils.isEmpty(originalName)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // Clearing the text runs the watcher below, which hides this button and updates
                // confirm.
                nameInput.setText(null);
            }
        });

        confirmButton = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);
        // Starts disabled because the input starts out equal to originalName.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(Color.parseColor("#40000000"));
        confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
        nameInput = (EditText) findViewById(R.id.group_rename);
        nameInput.setText(originalName);
        nameInput.setSelection(originalName.length());
        // This input limit of 30 is separate from saveGroupName's 15-code-point check, so longer
        // names can be typed but are rejected on save.
        nameInput.setFilters(new InputFilter[]{new MaxLengthFilter(30)});
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Example: original "Team" and input "Team  " trim to equal strings, so confirm
                // stays disabled.
                if (TextUtils.equals(editable.toString().trim(), originalName)) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
                    confirmButton.setTextColor(Color.parseColor("#40000000"));
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
                    confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                }
            }
        });
    }

    @Override
    public void initData() {
        WChatClient client = WChatClient.at(clientIndex);
        Group groupInfo = UserInfoCache.getInstanceFor(client).getGroup(groupId, groupSource);

        // Without a group avatar, GroupPreviewHelper builds image URLs from the group, passing 4
        // and the view's image size, and the view is given all of them.
        if (TextUtils.isEmpty(groupInfo.getAvatar())) {
            String[] avatars = GroupPreviewHelper.buildAvatarUrls(groupInfo,
                    4, NetworkImageView.imageSize);
            avatarView.setImageUrls(avatars);
        } else {
            avatarView.setImageUrl(groupInfo.getAvatar());
        }
    }

    /**
     * 点击标题栏
     *
     * @param v
     */
    public void onTitleClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_back) {
            onBackPressed();
        } else if (id == R.id.title_bar_confirm) {
            final String groupName = nameInput.getText().toString().trim();
            // Checked again here, so a click with an unchanged name does nothing.
            if (TextUtils.equals(groupName, originalName)) {
                return;
            }
            saveGroupName(groupName);
        }
    }

    /**
     * 保存群名称
     *
     * @param groupName
     */
    private void saveGroupName(String groupName) {
        // Counts code points, not chars, so a character stored as a surrogate pair counts once.
        // Example: 15 such characters have length 30 but count 15 and are accepted.
        int nameCharacterLength = groupName.codePointCount(0, groupName.length());
        if (nameCharacterLength > 15) {
            ToastUtil.showToastText("群名称长度超限");
            return;
        }
        //弹出等待Dialog
        if (loadingDialog == null) {
            statusContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
            statusText = (TextView) statusContainer.findViewById(R.id.status_text);
            statusText.setText("正在保存");
            // Not cancelable, so the user cannot dismiss it while the request is pending.
            loadingDialog = new GmacsDialog.DialogBuilder(this, 5, R.style.publish_btn_dialog).setContentView(statusContainer).setCancelable(false);
            loadingDialog.create();
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        WChatClient client = WChatClient.at(clientIndex);
        client.getGroupManager().updateGroupName(groupId, groupSource, groupName, new ClientManager.CallBack() {
            @Override
            public void done(final int code, final String message) {
                if (code == 0) {
                    // Results are posted to the confirm button's UI thread before any view is
                    // touched.
                    confirmButton.post(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText("保存成功");
                            statusContainer.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
                            statusContainer.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
                            // The success state stays on screen for 1000 ms before the screen
                            // closes.
                            confirmButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // onDestroy dismisses and nulls the dialog, so a screen
                                    // already destroyed skips setting the result.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                        Intent result = new Intent();
                                        // The trimmed new name is returned under "name", the same
                                        // key this screen reads its starting name from.
                                        result.putExtra("name", groupName);
                                        setResult(RESULT_OK, result);
                                        skipConfirm = true;
                                        onBackPressed();
                                    }
                                }
                            }, 1000);
                        }
                    });
                } else {
                    confirmButton.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                // On failure the dialog is cancelled and the server message is
                                // toasted, and the edited text stays for another try.
                                loadingDialog.cancel();
                                loadingDialog = null;
                                ToastUtil.showToastText(message);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 退出时弹窗提示保存编辑
     */
    @Override
    public void onBackPressed() {
        final String groupName = nameInput.getText().toString().trim();
        // Leaves directly after a save or an ignore, or when nothing was changed.
        if (skipConfirm || TextUtils.equals(originalName, groupName)) {
            super.onBackPressed();
            return;
        }

        if (!originalName.equals(groupName)) {
            if (confirmDialog == null) {
                View dialogContainer = LayoutInflater.from(this).inflate(R.layout.wchat_custom_dialog_layout, null);
                // The dialog is 80% of the screen width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                dialogContainer.setLayoutParams(params);
                TextView title = (TextView) dialogContainer.findViewById(R.id.tv_title);
                title.setText("保存本次编辑？");
                title.setTextSize(16);
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
                titleParams.setMargins(UiUtil.dpToPx(13.5f), UiUtil.dpToPx(32), UiUtil.dpToPx(13.5f),
                        UiUtil.dpToPx(19));
                title.setLayoutParams(titleParams);
                View subTitle = dialogContainer.findViewById(R.id.tv_name);
                subTitle.setVisibility(View.GONE);
                TextView negButton = (TextView) dialogContainer.findViewById(R.id.tv_neg_btn);
                TextView posButton = (TextView) dialogContainer.findViewById(R.id.tv_pos_btn);
                posButton.setTextSize(15);
                negButton.setTextSize(15);
                posButton.setText(R.string.save);
                negButton.setText(R.string.ignore);
                negButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        // Ignore drops the edits: skipConfirm lets the repeated back press leave
                        // at once.
                        confirmDialog.cancel();
                        confirmDialog = null;
                        skipConfirm = true;
                        onBackPressed();
                    }
                });
                posButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        confirmDialog.dismiss();
                        confirmDialog = null;
                        // Saves the trimmed name read when this dialog was built. The dialog is
                        // nulled after either button, so the next back press rebuilds it with the
                        // current text.
                        saveGroupName(groupName);
                    }
                });
                confirmDialog = new GmacsDialog.DialogBuilder(this, 5)
                        .setContentView(dialogContainer).setCancelable(false);
                confirmDialog.create();
            }

            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closing the loading dialog here also makes a pending success callback skip its result,
        // because it checks that the dialog is still showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(ContactCountEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        if (client == null || event == null || event.getClient() == null
                || !client.equals(event.getClient())) {
            GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or " +
                    "this event not belong this client!");
            return;
        }
        if (TextUtils.equals(groupId, event.getContactId()) && groupSource == event.getCount()) {
            finish();
        }
    }
}
