/*
 * Lets the user pick a group member as the new owner from the searchable member list inherited
 * from the base activity. Clicking a member sets that member's authority to 1 and every other
 * filtered member's to 3, then enables the confirm button. The confirm title button opens a dialog
 * naming the selection, and OK calls transferGroupAuthority. On success the activity sets
 * RESULT_OK and goes back, and every back press first returns the selected member's authority to 3
 * through resetOwnerAuthority.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.ToastUtil;
import app.media.UiUtil;

public class SearchForGroupOwnerActivity extends BaseSearchUserMemberActivity {

    /**
     * Null until the first item click; the confirm dialog text and the transfer call both read it.
     */
    public GroupMember selectedMember;
    /**
     * Cached dialog; both buttons null it, so the next confirm rebuilds it with the current
     * member's name.
     */
    public GmacsDialog.DialogBuilder confirmDialog;

    /**
     * Sets the selected member, matched by id in filteredMembers, back to 3, the value onItemClick
     * gives unselected members; only the first match changes.
     */
    public final void resetOwnerAuthority() {
        // 重置新群主的角色
        if (selectedMember != null) {
            for (GroupMember member : filteredMembers) {
                if (member.getId().equals(selectedMember.getId())) {
                    member.setAuthority(3);
                    break;
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText(R.string.group_select_new_owner);
        adapter.setShowSelection(true);
    }

    @Override
    public void onBackPressed() {
        // Runs on a manual back and on the back triggered after a successful transfer, before the
        // base class handles it.
        resetOwnerAuthority();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        /** do not invoke through super.onItemClick(parent, view, position, id); */
        if (!confirmView.isEnabled()) {
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
            confirmView.setTextColor(Color.WHITE);
        }

        selectedMember = (GroupMember) parent.getItemAtPosition(position);

        // For members A, B and C with B clicked, B gets authority 1 while A and C get 3; members
        // are matched by id.
        for (GroupMember member : filteredMembers) {
            if (member.getId().equals(selectedMember.getId())) {
                member.setAuthority(1);
            } else {
                member.setAuthority(3);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Handles only the confirm button; the dialog is built lazily and reused until a button clears
     * it.
     */
    public void onTitleClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_confirm) {
            if (confirmDialog == null) {
                LinearLayout container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_transfer_authority_dialog, null);
                // Dialog content is 80% of the screen width, e.g. 864px on a 1080px screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                container.setLayoutParams(params);
                View separate = container.findViewById(R.id.separate);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) separate.getLayoutParams();
                layoutParams.width = UiUtil.dpToPx(1.0F);
                // A freshly inflated view has not been laid out, so getHeight returns 0 and the
                // separator ends up 30dp tall and 1dp wide.
                layoutParams.height = separate.getHeight() + UiUtil.dpToPx(30.0F);
                separate.setLayoutParams(layoutParams);

                ((TextView)container.findViewById(R.id.tvMsg)).setText("确定选择" + selectedMember.getNameToShow() + "为新群主，你将自动放弃群主身份");
                TextView tvCancel = (TextView) container.findViewById(R.id.tvCancel);
                TextView tvOk = (TextView) container.findViewById(R.id.tvOk);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        confirmDialog.dismiss();
                        // rebuilt on next confirm so the message names the current selection
                        confirmDialog = null;
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        confirmDialog.dismiss();
                        confirmDialog = null;
                        // Transfers ownership of the group given by the inherited userId and
                        // userSource to the selected member's id and source.
                        WChatClient.at(clientIndex).getGroupManager().transferGroupAuthority(userId, userSource,
                                selectedMember.getId(), selectedMember.getSource(), new ClientManager.CallBack() {
                                    @Override
                                    public void done(int resultCode, String errorMsg) {
                                        // The result and the back navigation are posted with
                                        // runOnUiThread; the toast is shown straight from the
                                        // callback, with errorMsg on failure.
                                        if (resultCode == 0) {
                                            SearchForGroupOwnerActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SearchForGroupOwnerActivity.this.setResult(RESULT_OK, new Intent());
                                                    SearchForGroupOwnerActivity.this.onBackPressed();
                                                }
                                            });
                                            ToastUtil.showToastText("转让成功");
                                        } else {
                                            ToastUtil.showToastText(errorMsg);
                                        }
                                    }
                                });
                    }
                });
                // Not cancelable, so only the two buttons close it.
                confirmDialog = new GmacsDialog.DialogBuilder(this,
                        5)
                        .setContentView(container)
                        .setCancelable(false);
                confirmDialog.create();
            }

            // Avoids calling show again on a dialog that is already visible.
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }
}
