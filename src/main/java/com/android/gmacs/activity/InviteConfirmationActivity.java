/*
 * Shows a group-chat invitation for the group owner to approve: who invited, the optional reason,
 * and a grid of invitees sized to fit the screen. initView creates the views and the Presenter,
 * then initData reads the intent extras and asks the Presenter to load user info. The Presenter's
 * async callbacks hand results back through showUserInfo and showUserInfos, which update views on
 * the UI thread. Tapping confirm sends the approval and closes the screen on success.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;
import com.dortefen.wmda.autobury.WmdaAgent;

import adapter.WaitingListAdapter;

import app.media.ChatIntentFactory;
import com.android.gmacs.utils.ClickUtils;
import app.media.DeviceUtil;
import app.media.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Screen state is filled in two steps. initView sets the views and the presenter, then initData
 * sets the invite fields from the intent. initData uses both, so it must run after initView.
 */
public class InviteConfirmationActivity extends BaseActivity {
    public TextView inviteCountView;
    public TextView inviteReasonView;
    public LinearLayout inviteesContainer;
    public GridView inviteeGrid;
    public WaitingListAdapter inviteeAdapter;
    public ArrayList<Pair> targets;
    public String inviteId;
    public long msgId;
    public String groupId;
    public int groupSource;
    public Presenter presenter;
    public NetworkImageView avatarView;
    public TextView nicknameView;

    /**
     * These static accessors let the anonymous Runnables, listeners and the nested Presenter reach
     * this activity's fields and helpers through an explicit instance.
     */
    public static Presenter getPresenter(InviteConfirmationActivity activity) {
        return activity.presenter;
    }

    public static NetworkImageView getAvatarView(InviteConfirmationActivity activity) {
        return activity.avatarView;
    }

    public static TextView getNicknameView(InviteConfirmationActivity activity) {
        return activity.nicknameView;
    }

    public static void showUserInfoIn(InviteConfirmationActivity activity, UserInfo userInfo) {
        activity.showUserInfo(userInfo);
    }

    public static int calcItemCountIn(InviteConfirmationActivity activity, int width, int height) {
        return activity.calcItemCount(width, height);
    }

    public static GridView getInviteeGrid(InviteConfirmationActivity activity) {
        return activity.inviteeGrid;
    }

    public static WaitingListAdapter getInviteeAdapter(InviteConfirmationActivity activity) {
        return activity.inviteeAdapter;
    }

    public static LinearLayout getInviteesContainer(InviteConfirmationActivity activity) {
        return activity.inviteesContainer;
    }

    public static void showUserInfosIn(InviteConfirmationActivity activity, List<UserInfo> userInfos) {
        activity.showUserInfos(userInfos);
    }

    public static ArrayList<Pair> getTargets(InviteConfirmationActivity activity) {
        return activity.targets;
    }

    public static String getGroupId(InviteConfirmationActivity activity) {
        return activity.groupId;
    }

    public static int getGroupSource(InviteConfirmationActivity activity) {
        return activity.groupSource;
    }

    public static String getInviteId(InviteConfirmationActivity activity) {
        return activity.inviteId;
    }

    public static long getMsgId(InviteConfirmationActivity activity) {
        return activity.msgId;
    }

    public static int calcColumnCountIn(InviteConfirmationActivity activity, int width) {
        return activity.calcColumnCount(width);
    }

    /**
     * Copies each target into a new Pair holding only userId and userSource, giving the batch
     * lookup in loadUserInfos the set type it takes.
     */
    public static HashSet<Pair> toPairSet(ArrayList<Pair> targets) {
        HashSet<Pair> pairs = new HashSet<>();
        for (int i = 0; i < targets.size(); i++) {
            pairs.add(new Pair(targets.get(i).userId, targets.get(i).userSource));
        }
        return pairs;
    }

    @Override
    public void initData() {
        // The "operator", "targets" and "inviteReason" extras must be present, since they are
        // dereferenced below without null checks. msgId and groupSource default to 0 when absent.
        inviteId = getIntent().getStringExtra("inviteId");
        msgId = getIntent().getLongExtra("msgId", 0L);
        groupId = getIntent().getStringExtra("groupId");
        groupSource = getIntent().getIntExtra("groupSource", 0);
        String inviterReason = getIntent().getStringExtra("inviteReason");
        Pair inviter = getIntent().getParcelableExtra("operator");
        targets = getIntent().getParcelableArrayListExtra("targets");
        inviteCountView.setText("邀请" + targets.size() + "位朋友加入群聊");
        // An empty reason hides its view entirely. Otherwise the reason is shown wrapped in double
        // quotes.
        if (inviterReason.equals("")) {
            inviteReasonView.setVisibility(View.GONE);
        } else {
            inviteReasonView.setText("\"" + inviterReason + "\"");
        }
        // 获取邀请人信息
        getPresenter(this).loadUserInfo(inviter.userId, inviter.userSource);
        // 设置邀请成员
        getPresenter(this).loadUserInfos(toPairSet(targets));
    }

    @Override
    public void initView() {
        // Created before anything else here because initData and the click listener call into it.
        // clientIndex picks which chat client the presenter's calls go to.
        this.presenter = new Presenter(clientIndex, this);
        titleBar.setTitle("群聊邀请");
        avatarView = (NetworkImageView) findViewById(R.id.iv_avatar);
        avatarView.setDefaultImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        TextView confirmButton = (TextView) findViewById(R.id.btn_confirm_invite);
        inviteCountView = (TextView) findViewById(R.id.tv_invite_count);
        inviteReasonView = (TextView) findViewById(R.id.tv_invite_reason);
        // Scrolling lets a long reason stay readable when calcItemCount caps it at two lines.
        inviteReasonView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 设置被邀请成员ADAPTER
        inviteeGrid = (GridView) findViewById(R.id.waitinglist_container);
        inviteeAdapter = new WaitingListAdapter(getApplicationContext());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posting to the grid defers this block past the rest of initView, so
                // inviteesContainer, assigned further down, is set when its measured size is read.
                // Columns are the smaller of the target count and what fits: with 3 targets and
                // room for 5, the grid uses 3 columns, so few invitees are not spread across empty
                // cells.
                getInviteeGrid(InviteConfirmationActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getTargets(InviteConfirmationActivity.this).size() < calcColumnCountIn(InviteConfirmationActivity.this, getInviteesContainer(InviteConfirmationActivity.this).getMeasuredWidth())) {
                            getInviteeGrid(InviteConfirmationActivity.this).setNumColumns(getTargets(InviteConfirmationActivity.this).size());
                        } else {
                            getInviteeGrid(InviteConfirmationActivity.this).setNumColumns(calcColumnCountIn(InviteConfirmationActivity.this, getInviteesContainer(InviteConfirmationActivity.this).getMeasuredWidth()));
                        }
                        // The adapter gets the full target count plus how many cells fit in the
                        // container. The item click handler reads the last of those cells as the
                        // "show all" entry.
                        getInviteeAdapter(InviteConfirmationActivity.this).setTotalCount(getTargets(InviteConfirmationActivity.this).size(), calcItemCountIn(InviteConfirmationActivity.this, getInviteesContainer(InviteConfirmationActivity.this).getMeasuredWidth(), getInviteesContainer(InviteConfirmationActivity.this).getMeasuredHeight()));
                        getInviteeGrid(InviteConfirmationActivity.this).setAdapter(getInviteeAdapter(InviteConfirmationActivity.this));
                    }
                });
            }
        });

        inviteesContainer = (LinearLayout) findViewById(R.id.invitees_continer);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the analytics agent before doing the real work.
                WmdaAgent.onViewClick(v);
                getPresenter(InviteConfirmationActivity.this).confirmInvite(getGroupId(InviteConfirmationActivity.this),
                        getGroupSource(InviteConfirmationActivity.this),
                        getInviteId(InviteConfirmationActivity.this),
                        getMsgId(InviteConfirmationActivity.this));
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_invite_confirmation);
    }

    /**
     * Fills the inviter's avatar and name. Switching to the UI thread makes it callable from the
     * contacts callback in loadUserInfo.
     */
    public final void showUserInfo(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAvatarView(InviteConfirmationActivity.this).setImageUrl(userInfo.getAvatar());
                getNicknameView(InviteConfirmationActivity.this).setText(userInfo.getName());
            }
        });
    }

    /**
     * Hands the loaded invitees to the adapter. The click listener is installed here, not in
     * initView, so each click can index into this userInfos list.
     */
    public final void showUserInfos(final List<UserInfo> userInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInviteeGrid(InviteConfirmationActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        getInviteeAdapter(InviteConfirmationActivity.this).setUsers(userInfos);
                        getInviteeGrid(InviteConfirmationActivity.this).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                WmdaAgent.onItemClick(parent, view, position, id);
                                // Rapid repeat taps on the grid, keyed by its view id, are
                                // ignored.
                                if (!ClickUtils.isFastDoubleClick(getInviteeGrid(InviteConfirmationActivity.this).getId())) {
                                    // The last visible cell opens the full invitee list. For
                                    // example, with 10 cells that fit, position 9 starts
                                    // ShowAllInviteesActivity with every target. calcItemCount is
                                    // re-run here, so it uses the container's current size.
                                    if (position == calcItemCountIn(InviteConfirmationActivity.this, getInviteesContainer(InviteConfirmationActivity.this).getMeasuredWidth(), getInviteesContainer(InviteConfirmationActivity.this).getMeasuredHeight()) - 1) {
                                        Intent intent = new Intent(InviteConfirmationActivity.this, ShowAllInviteesActivity.class);
                                        intent.putExtra("clientIndex", clientIndex);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelableArrayList("targets", getTargets(InviteConfirmationActivity.this));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        try {
                                            // Other positions open a one-to-one chat with that
                                            // invitee, but only if the position falls within the
                                            // loaded users. The chat activity class is looked up
                                            // by name, and if it cannot be found the tap does
                                            // nothing.
                                            if (position < userInfos.size()) {
                                                Intent intent = new Intent(InviteConfirmationActivity.this, Class.forName(ChatIntentFactory.getChatActivityClassName()));
                                                intent.putExtra("clientIndex", clientIndex);
                                                intent.putExtra("userId", userInfos.get(position).getId());
                                                intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                                                intent.putExtra("userSource", userInfos.get(position).getSource());
                                                view.getContext().startActivity(intent);
                                            }
                                        } catch (ClassNotFoundException e) {

                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Works in dp. Width minus 46 dp, divided by 61 dp per cell, truncated. For example, 366 dp
     * gives (366 - 46) / 61 = 5 columns.
     */
    public final int calcColumnCount(int grid_width) {
        return (pxToDp(grid_width) - 46) / 61;
    }

    /**
     * Height minus 74 dp, divided by 96 dp per row, truncated. For example, 266 dp gives 2 rows,
     * while anything under 170 dp gives 0.
     */
    public final int calcRowCount(int grid_height) {
        return (pxToDp(grid_height) - 74) / 96;
    }

    /**
     * Fit count is columns times rows, for example 5 × 2 = 10. When no full row fits, the product
     * is 0. The reason text is then limited to two lines, and one row's worth of columns is
     * returned, so the grid still shows a row. That side effect repeats on every call that hits
     * the zero case.
     */
    public final int calcItemCount(int grid_width, int grid_height) {
        int count = calcColumnCount(grid_width) * calcRowCount(grid_height);
        if (count == 0) {
            inviteReasonView.setMaxLines(2);
            return calcColumnCount(grid_width);
        } else {
            return count;
        }

    }

    /**
     * Divides by the screen density and adds 0.5 before truncating, which rounds to the nearest dp
     * for positive values. For example, 733 px at density 2 gives 366.5 + 0.5 = 367.
     */
    public final int pxToDp(float value) {
        return (int) (value / DeviceUtil.density + 0.5f);
    }

    /**
     * Does the network work for the screen. It holds the activity weakly, so a callback arriving
     * after the activity is gone drops its result instead of keeping the activity alive. The
     * callbacks cast the reference to InviteConfirmationActivity.
     */
    public static class Presenter {
        public int clientIndex = 0;
        public final WeakReference<Activity> activityRef;

        public Presenter(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        public Presenter(int clientIndex, Activity activity) {
            this.clientIndex = clientIndex;
            this.activityRef = new WeakReference<Activity>(activity);
        }

        /**
         * Status 0 is success and shows the user in the header. Any other status shows a toast of
         * the status number joined directly to the message.
         */
        public void loadUserInfo(String userId, int userSource) {
            WChatClient.at(clientIndex).getContactsManager().getUserInfoAsync(userId, userSource, new ContactsManager.GetUserInfoCb() {
                @Override
                public void done(int status, String msg, UserInfo userInfo) {
                    if (status == 0) {
                        InviteConfirmationActivity activity = (InviteConfirmationActivity) activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        showUserInfoIn(activity, userInfo);
                    } else {
                        ToastUtil.showToastText(status + msg);
                    }
                }
            });

        }

        /**
         * Looks up all invitees in one batch call. On code 0 the list goes to showUserInfos;
         * otherwise a toast shows the code and message.
         */
        public void loadUserInfos(HashSet<Pair> users) {
            WChatClient.at(clientIndex).getContactsManager().getUserInfoBatchAsync(users, new ContactsManager.UserInfoBatchCb() {
                @Override
                public void onGetUserInfoBatch(int code, String msg, List<UserInfo> list) {
                    if (code == 0) {
                        InviteConfirmationActivity activity = (InviteConfirmationActivity) activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        showUserInfosIn(activity, list);
                    } else {
                        ToastUtil.showToastText(code + msg);
                    }
                }
            });
        }

        /**
         * Sends the owner's approval for this invite and message in the given group. The success
         * toast is shown even if the activity is already gone; only the finish depends on it still
         * existing.
         */
        public void confirmInvite(String groupId, int groupSource, String inviteId, long msgId) {
            WChatClient.at(clientIndex).getGroupManager().masterConfirm(groupId, groupSource, inviteId, msgId, new ClientManager.CallBack() {
                @Override
                public void done(int status, String msg) {
                    if(status == 0){
                        ToastUtil.showToastText("确认成功");
                        InviteConfirmationActivity activity = (InviteConfirmationActivity) activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        activity.finish();
                    }else{
                        ToastUtil.showToastText(status + msg);
                    }
                }
            });
        }
    }
}
