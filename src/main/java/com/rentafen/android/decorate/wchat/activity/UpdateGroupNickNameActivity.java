/*
 * Lets the user edit their own nickname in a group and save it through the group manager. initView
 * takes the group id, source and current nickname from the intent and closes the screen when the
 * id or source is missing. It then fills a text field capped with MaxLengthInputFilter(30). The
 * Save title action is white only while the trimmed text differs from the starting nickname.
 * Saving shows a non-cancelable progress sheet and calls updateGroupMemberNickName. On success the
 * sheet switches to a done icon and the screen finishes one second later; on failure the sheet
 * closes and the callback's description is toasted. A GroupSourceEvent for the same group and
 * source closes the screen.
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

public class UpdateGroupNickNameActivity extends BaseActivity {

    private EditText nickNameEdit;
    /**
     * Created on the first save and reused afterwards. It is nulled after success, failure or
     * onDestroy, so a later save rebuilds it.
     */
    private GmacsDialog.ActionSheetBuilder progressDialog;
    private LinearLayout statusLayout;
    private TextView statusText;

    /**
     * Starting nickname from the "name" extra, used as the baseline for the Save colour and for
     * skipping unchanged saves. It is null when the extra is absent.
     */
    private String groupNickName;

    private String groupId;
    private int groupSource;

    /**
     * Finishes when the event belongs to the same client and names this screen's group id and
     * source.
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
        setContentView(R.layout.wchat_group_member_nick_name_layout);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("userId");
            // -1 stands for a missing source. With no source, or an empty id, the screen finishes
            // before any view is set up.
            groupSource = intent.getIntExtra("userSource", -1);
            groupNickName = intent.getStringExtra("name");
        }
        if (TextUtils.isEmpty(groupId) || groupSource == -1) {
            finish();
            return;
        }

        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        titleBar.setRightText("保存");
        titleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                String nickNameStr = nickNameEdit.getText().toString().trim();
                // Unchanged trimmed text skips the request. When groupNickName is null, no text
                // ever matches it, so even an empty field is sent.
                if (TextUtils.equals(nickNameStr, groupNickName)) {
                    return;
                }
                saveNickName(nickNameStr);
            }
        });
        titleBar.setTitle("我在本群的昵称");
        titleBar.setRightTextColor(Color.GRAY);

        final ImageView clearButton = (ImageView) findViewById(R.id.group_nick_name_clear);

        // The clear button is shown only when there is text to clear, both here and in the watcher
        // below.
        if (TextUtils.isEmpty(groupNickName)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        nickNameEdit.setText(groupNickName);
        if (!TextUtils.isEmpty(groupNickName)) {
            nickNameEdit.setSelection(groupNickName.length());
        }
        // Nothing else is validated before the request, so an empty nickname can be saved.
        nickNameEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(30)});
        nickNameEdit.addTextChangedListener(new TextWatcher() {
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

                // Uses the same comparison as the Save listener, so the colour shows whether a tap
                // will send anything.
                if (TextUtils.equals(s.toString().trim(), groupNickName)) {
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
                nickNameEdit.setText(null);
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
        // Dismissing here keeps the sheet from outliving the activity. Nulling it makes a pending
        // success runnable skip finish.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void saveNickName(String nickNameStr) {
        // The status layout and text are kept in fields so the callback can update this same sheet
        // to its success state.
        if (progressDialog == null) {
            statusLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
            statusText = (TextView) statusLayout.findViewById(R.id.status_text);
            statusText.setText("正在保存");
            progressDialog = new GmacsDialog.ActionSheetBuilder(UpdateGroupNickNameActivity.this, 5, R.style.publish_btn_dialog)
                    .setContentView(statusLayout)
                    .setCancelable(false);
            progressDialog.create();
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Both branches post through titleBar, so their view changes run on the UI thread.
        WChatClient.at(clientIndex).getGroupManager().updateGroupMemberNickName(groupId, groupSource, nickNameStr, new ClientManager.CallBack() {
            @Override
            public void done(int status, String description) {
                if (status == 0) {
                    titleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText("保存成功");
                            statusLayout.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
                            statusLayout.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
                            // The success state stays up for 1000 ms. The guard skips dismiss and
                            // finish if the sheet was already cleared.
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
                            // Cancelling and nulling the sheet lets the user try again, and the
                            // description from the callback is shown as a toast.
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
