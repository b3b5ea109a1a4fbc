/*
 * Shows every user passed in the "targets" extra in a grid and opens a profile screen when one is
 * tapped. initView builds the adapter and a UserInfoFetcher, then initData asks the contacts
 * manager for all targets in one batch request. The result reaches the activity through a weak
 * reference and is posted to the UI thread. There it is handed to the adapter, and only then is
 * the click listener installed, so taps made before the data arrives do nothing.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.gmacs.R;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;

import adapter.WaitingListAdapter;

import app.media.ChatIntentFactory;
import com.android.gmacs.utils.ClickUtils;
import app.media.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShowAllInviteesActivity extends BaseActivity {

    public UserInfoFetcher inviteeFetcher;
    public WaitingListAdapter inviteeAdapter;
    public GridView gridView;
    public ArrayList<Pair> targets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_all_invite_members);
    }

    @Override
    public void initView() {
        titleBar.setTitle("全部被邀请人");
        gridView = findViewById(R.id.waitinglist_container_all);
        targets = getIntent().getParcelableArrayListExtra("targets");
        if (targets == null) {
            targets = new ArrayList<>();
        }
        inviteeAdapter = new WaitingListAdapter(getApplicationContext());
        // The grid size is set from the targets list before any user info has loaded; a missing
        // extra gives an empty list and a count of zero.
        inviteeAdapter.setDisplayCount(targets.size());
        gridView.setAdapter(inviteeAdapter);
        inviteeFetcher = new UserInfoFetcher(clientIndex, this);
    }

    @Override
    public void initData() {
        // All targets go out in a single batch call, and results come back through
        // UserInfoFetcher.onFetchResult.
        inviteeFetcher.fetchUserInfo(InviteConfirmationActivity.toPairSet(targets));
    }

    public final void showInvitees(final List<UserInfo> invitees) {
        // Adapter and listener changes must happen on the UI thread, so the batch result is posted
        // there.
        runOnUiThread(() -> bindInvitees(invitees));
    }

    private void bindInvitees(final List<UserInfo> invitees) {
        inviteeAdapter.setUsers(invitees);
        // The listener captures this same invitees list, so a tapped position indexes the list the
        // adapter was given.
        gridView.setOnItemClickListener((parent, view, position, id) -> openUserProfile(invitees, parent, view, position, id));
    }

    private void openUserProfile(List<UserInfo> invitees, AdapterView<?> parent, View view, int position, long id) {
        // Repeat taps that come too quickly are ignored, keyed by the grid's view id.
        if (!ClickUtils.isFastDoubleClick(gridView.getId())) {
            try {
                // The profile activity class is resolved by name at runtime; if it cannot be
                // loaded, the tap is dropped without any message.
                Intent i = new Intent(this, Class.forName(ChatIntentFactory.getUserDetailActivityName()));
                i.putExtra("clientIndex", clientIndex);
                i.putExtra("userId", invitees.get(position).getId());
                i.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                i.putExtra("userSource", invitees.get(position).getSource());
                parent.getContext().startActivity(i);
            } catch (ClassNotFoundException e) {
            }
        }
    }

    public static class UserInfoFetcher {
        /**
         * Held weakly so a pending request does not keep a closed activity alive; once the
         * activity is collected, results are discarded.
         */
        public final WeakReference<Activity> activityRef;
        /**
         * Stays 0 when the one-argument constructor is used.
         */
        public int clientIndex = 0;

        public UserInfoFetcher(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public UserInfoFetcher(int clientIndex, Activity activity) {
            this.clientIndex = clientIndex;
            activityRef = new WeakReference<>(activity);
        }

        public void fetchUserInfo(final HashSet<Pair> users) {
            WChatClient.at(clientIndex).getContactsManager().getUserInfoBatchAsync(users,
                    (code, msg, invitees) -> UserInfoFetcher.this.onFetchResult(code, msg, invitees));
        }

        private void onFetchResult(int code, String msg, List<UserInfo> invitees) {
            // Any non-zero code counts as a failure: the code and message are shown joined in a
            // toast, and the grid is left unchanged.
            if (code != 0) {
                ToastUtil.showToastText(code + msg);
                return;
            }
            // The cast requires the fetcher to have been built with a ShowAllInviteesActivity; any
            // other activity would throw ClassCastException here.
            ShowAllInviteesActivity activity = (ShowAllInviteesActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showInvitees(invitees);
        }
    }
}
