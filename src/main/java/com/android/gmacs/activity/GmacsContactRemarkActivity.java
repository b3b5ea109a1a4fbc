package com.android.gmacs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.gmacs.R;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Remark;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.event.RemarkEvent;
import app.lanvatix.ContactActions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits the remark name of a contact (extras userId, userSource and its current remark). The
 * name is saved through the IM core; the screen closes once the change comes back.
 */
public class GmacsContactRemarkActivity extends BaseActivity {
    private String userId;
    private int userSource;
    private Remark remark;
    private EditText remarkInput;
    private ContactActions contactActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.gmacs_activity_contact_remark);
        setTitle(getString(R.string.edit_remark));
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("userId");
        userSource = getIntent().getIntExtra("userSource", -1);
        remark = (Remark) getIntent().getSerializableExtra("remark");
        remarkInput = findViewById(R.id.remark_name);
        if (remark != null) {
            remarkInput.setText(remark.remark_name);
        }
        titleBar.setRightText(getString(R.string.save));
        titleBar.setRightTextListener(v -> {
            WmdaAgent.onViewClick(v);
            String name = remarkInput.getText().toString().trim();
            // the edited remark goes with the change, so the screens that show it take the new name
            Remark edited = remark != null ? remark : new Remark();
            edited.remark_name = name;
            contactActions.updateRemark(userId, userSource, name, edited);
        });
    }

    @Override
    protected void initData() {
        contactActions = new ContactActions(WChatClient.at(clientIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemark(RemarkEvent event) {
        if (WChatClient.at(clientIndex).equals(event.getClient()) && TextUtils.equals(userId, event.getContactId())
                && userSource == event.getType()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
