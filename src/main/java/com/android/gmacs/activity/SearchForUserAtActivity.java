/*
 * Lets the user pick one group member from the searchable list supplied by the base search screen.
 * The chosen member's identity and display names go back to the caller as the activity result, and
 * the screen closes at once.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.gmacs.R;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wmda.autobury.WmdaAgent;

public class SearchForUserAtActivity extends BaseSearchUserMemberActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The chat passes the title it wants (选择提醒的人); the string stands when none is given.
        String title = getIntent().getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.group_select_at_member) : title);
        // A tap on a row returns immediately, so the confirm button from the base screen is
        // hidden.
        confirmView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // Assumes position indexes filteredMembers exactly as currently displayed, so the filtered
        // list must match what the list view shows.
        GroupMember member = filteredMembers.get(position);
        Intent intent = new Intent();
        intent.putExtra("name", member.getNameToShow());
        intent.putExtra("userId", member.getId());
        intent.putExtra("userSource", member.getSource());
        // realName prefers the group nickname and falls back to the member's own name when the
        // nickname is null or empty.
        intent.putExtra("realName", TextUtils.isEmpty(member.getGroupNickName()) ? member.getName() : member.getGroupNickName());
        setResult(Activity.RESULT_OK, intent);
        // setResult comes first so the extras are already in place when onBackPressed closes the
        // screen.
        onBackPressed();
    }
}
