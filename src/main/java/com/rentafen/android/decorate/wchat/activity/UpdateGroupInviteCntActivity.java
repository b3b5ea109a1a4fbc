/*
 * Lets the user edit a group's automatic invite count limit and save it through the group manager.
 * initView reads the group id, source and current count from the intent and closes the screen when
 * the id or source is missing. It then fills an input that is capped with MaxLengthInputFilter(4).
 * The Save title action turns white only when the text differs from the starting value. Saving
 * checks the range 0 to 1000, shows a non-cancelable progress sheet and calls
 * updateGroupInviteCnt. On success the sheet shows a done icon and the screen closes one second
 * later; on failure the sheet closes and the callback's description is toasted. A GroupSourceEvent
 * for the same group and source closes the screen at any time.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.event.GroupSourceEvent;
import com.android.gmacs.utils.MaxLengthInputFilter;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.GmacsDialog;
import com.rentafen.android.decorate.wchat.R;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateGroupInviteCntActivity extends BaseActivity {

    private EditText inviteCountEdit;
    /**
     * Built lazily by saveInviteCount and reused while it exists. It is set back to null after
     * success, failure or onDestroy, so the next save builds a fresh one.
     */
    private GmacsDialog.ActionSheetBuilder progressDialog;
    private LinearLayout statusLayout;
    private TextView statusText;

    private int inviteCount;
    /**
     * Text form of the intent count, used as the baseline both for the Save colour and for
     * skipping an unchanged save. With no inviteCnt extra it is "0".
     */
    private String initialInviteCount;

    private String groupId;
    private int groupSource;

    /**
     * Closes this editor when the event names the same group id and source. Events that belong to
     * another client are logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(GroupSourceEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
            return;
        }
        if (TextUtils.equals(groupId, event.getGroupId()) && groupSource == event.getGroupSource()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.wchat_group_invite_cnt_layout);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("userId");
            // -1 marks a missing source. Like a missing id, it makes the screen finish before any
            // view is set up.
            groupSource = intent.getIntExtra("userSource", -1);
            inviteCount = intent.getIntExtra("inviteCnt", 0);
            initialInviteCount = String.valueOf(inviteCount);
        }
        if (TextUtils.isEmpty(groupId) || groupSource == -1) {
            finish();
            return;
        }

        inviteCountEdit = findViewById(R.id.et_invite_cnt);

        titleBar.setRightText("保存");
        titleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                String inviteCountStr = inviteCountEdit.getText().toString().trim();
                // The trimmed text is compared with the starting value, so a tap with no real
                // change does nothing. For example, " 5 " against "5" sends no request.
                if (TextUtils.equals(initialInviteCount, inviteCountStr)) {
                    return;
                }
                saveInviteCount(inviteCountStr);
            }
        });
        titleBar.setTitle("自动邀请入群人数限制");
        titleBar.setRightTextColor(Color.GRAY);

        final ImageView clearButton = findViewById(R.id.group_invite_cnt_clear);

        if (TextUtils.isEmpty(initialInviteCount)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        inviteCountEdit.setText(initialInviteCount);
        // Places the cursor after the prefilled number, so typing appends to it.
        if (!TextUtils.isEmpty(initialInviteCount)) {
            inviteCountEdit.setSelection(initialInviteCount.length());
        }
        // The input length is capped with MaxLengthInputFilter(4); the numeric range itself is
        // only checked in saveInviteCount.
        inviteCountEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(4)});
        inviteCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // Save is grey while the trimmed text equals the starting value and white once it
                // differs. This mirrors the no-op check in the Save listener.
                if (TextUtils.equals(s.toString().trim(), initialInviteCount)) {
                    titleBar.setRightTextColor(Color.GRAY);
                } else {
                    titleBar.setRightTextColor(Color.WHITE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Clearing leaves empty text. The watcher then hides this button, and
                // saveInviteCount treats the empty text as 0.
                inviteCountEdit.setText(null);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissed here so the sheet does not outlive the activity. Nulling it also makes the
        // delayed success runnable skip its finish call.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void saveInviteCount(String inviteCountStr) {
        // An empty field saves 0; clearing the text and tapping Save sets the limit to 0.
        if (TextUtils.isEmpty(inviteCountStr)) {
            inviteCountStr = "0";
        }
        int inviteCount = Integer.valueOf(inviteCountStr);
        // Only values from 0 to 1000 inclusive are sent. A value such as 1001 is refused with a
        // toast, and no request is made.
        if (inviteCount < 0 || inviteCount > 1000) {
            ToastUtils2.showToast("请输入正确的数值！");
            return;
        }

        // The layout and status text are kept in fields so the callback can switch this same sheet
        // to its success state.
        if (progressDialog == null) {
            statusLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
            statusText = (TextView) statusLayout.findViewById(R.id.status_text);
            statusText.setText("正在保存");
            progressDialog = new GmacsDialog.ActionSheetBuilder(UpdateGroupInviteCntActivity.this, 5, R.style.publish_btn_dialog)
                    .setContentView(statusLayout)
                    .setCancelable(false);
            progressDialog.create();
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Both branches post through titleBar, so their view changes run on the UI thread.
        WChatClient.at(clientIndex).getGroupManager().updateGroupInviteCnt(groupId, groupSource, Integer.valueOf(inviteCountStr), new ClientManager.CallBack() {
            @Override
            public void done(int status, String description) {
                if (status == 0) {
                    titleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText("保存成功");
                            statusLayout.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
                            statusLayout.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
                            // The success state stays visible for 1000 ms before the sheet closes
                            // and the screen finishes. The guard skips both steps if the sheet was
                            // already cleared, for example in onDestroy.
                            titleBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                        finish();
                                    }
                                }
                            }, 1000);
                        }
                    });
                } else {
                    titleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the sheet is cancelled and nulled so the user can edit
                            // and try again. The description from the callback is shown as a
                            // toast.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                                progressDialog = null;
                                ToastUtils2.showToast(description);
                            }
                        }
                    });
                }
            }
        });
    }
}
