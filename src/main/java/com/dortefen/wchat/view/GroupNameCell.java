/*
 * Shows the group name row on a settings page and opens the rename screen when tapped. initView
 * inflates the row into the inherited container and wires the click; updateView fills in the title
 * and current name for a Group and hides the row for any other userInfo. The rename screen is
 * started for a result, so the hosting activity gets RENAME_REQUEST_CODE back in its
 * onActivityResult.
 */
package com.dortefen.wchat.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.GroupRenameActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupNameCell extends UserSettingsDelegate {
    public TextView titleText;
    public TextView contentText;
    public RelativeLayout entryContainer;
    /**
     * Request code the host activity matches when the rename screen returns.
     */
    public static final int RENAME_REQUEST_CODE = 1;

    public GroupNameCell(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_group_name_entry_layout, container);
        entryContainer = container.findViewById(R.id.group_name_entry_container);
        titleText = entryContainer.findViewById(R.id.group_name_title);
        contentText = entryContainer.findViewById(R.id.group_name_text);

        entryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(container.getContext(), GroupRenameActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("userId", userInfo.getId());
                intent.putExtra("userSource", userInfo.getSource());
                // The current display name is passed along; the next step casts the container's
                // context to BaseActivity, so this cell must be hosted in one.
                intent.putExtra("name", userInfo.getNameToShow());
                ((BaseActivity) container.getContext()).startActivityForResult(intent, RENAME_REQUEST_CODE);
            }
        });
    }

    @Override
    public void updateView() {
        if (userInfo instanceof Group) {
            entryContainer.setVisibility(View.VISIBLE);
            titleText.setText("群聊名称");
            String name = userInfo.getNameToShow();
            // A null or empty name shows the 未命名 placeholder instead of a blank value.
            name = TextUtils.isEmpty(name) ? "未命名" : name;
            contentText.setText(name);
        } else {
            entryContainer.setVisibility(View.GONE);
        }
    }
}
