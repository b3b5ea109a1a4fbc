/*
 * Shows the login accounts stored on this device as a list and lets the user switch to one, delete
 * entries, or start a new login. Tapping a row other than the first snapshots the global login
 * settings and tickets (saveState), applies the chosen record (applyAccount), registers
 * loginCallback and runs a check. The callback then either reports success and closes, or restores
 * the snapshot, may delete the record, and opens a login page. The activity, adapter and callback
 * share accountList, currentAccount, editMode and the saved* fields, so saveState must run before
 * applyAccount for restoreState to be able to undo the switch.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.LoginBaseFragmentActivity;
import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.external.ILoginBusiness;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.network.ImageLoader;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.StringUtils;
import com.dortefen.loginsdk.utils.TicketUtils;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.CircleImageView;
import com.dortefen.loginsdk.views.base.CommonDialog2;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogBuilder;

import app.database.DataCoreCenter;

import login.ticket.ActionDispatcher;

import login2.LoginSettings;

import userinfo.AccountRecord;

import gateway.GatewayLoginSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserAccountListActivity extends LoginBaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = "UserAccountListActivity";

    public View contentView;

    public View changeAccountView;

    public ListView listView;

    public AccountAdapter adapter;

    public Button editButton;

    /**
     * Holds the records loaded from the database; index 0 is shown as the current account. The
     * adapter gets this same list instance, so removing from it and calling notifyDataSetChanged
     * updates the rows.
     */
    public ArrayList<AccountRecord> accountList;

    /**
     * While true, rows show delete buttons, taps do not switch accounts and the change-account
     * entry is hidden.
     */
    public boolean editMode = false;

    /**
     * Starts as the request carried by the launching intent and is replaced whenever this screen
     * launches a new login; it is the request passed to dispatchClose.
     */
    public Request loginRequest;

    public long lastClickTime = 0;

    public RequestLoadingDialog loadingDialog;

    /**
     * The record last tapped; used by applyAccount's guard, deleted on some check failures and
     * used to prefill the mobile on relogin.
     */
    public AccountRecord currentAccount;

    /**
     * The saved* fields are a snapshot of LoginSettings.brandCode, LoginSettings.cookieDomain and
     * the matching tickets taken by saveState; restoreState writes them back and empties them.
     */
    public String savedBizPath;

    public String savedSessionKey;

    public ArrayList<TicketBean> savedTickets;

    public final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WmdaAgent.onItemClick(parent, view, position, id);
            // Drops taps within 200 ms of the previous one, and refreshes the timestamp even for
            // dropped taps, so taps at 0, 150 and 300 ms handle only the first; the next tap is
            // accepted only at 500 ms or later.
            if (System.currentTimeMillis() - lastClickTime < 200) {
                lastClickTime = System.currentTimeMillis();
                LOGGER.d(TAG, "onItemClick 点击过快");
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.show(R.string.net_unavailable_exception_msg);
                LOGGER.d(TAG, "onItemClick 网络不可用");
                return;
            }
            if (editMode) {
                LOGGER.d(TAG, "onItemClick 编辑页面不进行账号切换");
                return;
            }
            // 列表可能已变化，避免越界
            if (position >= accountList.size()) {
                LOGGER.d(TAG, "onItemClick Invalid position=" + position + " ，mBeanList Size=" + accountList.size());
                return;
            }
            ActionLogBuilder.create(10251L).addParam("action", "chose").send();
            currentAccount = accountList.get(position);
            // Row 0 is the current account, so tapping it only records currentAccount and switches
            // nothing.
            if (position != 0) {
                // The snapshot must be taken before applyAccount overwrites the globals, and
                // loginCallback is registered before the check runs so it is in place to receive
                // the outcome.
                loadingDialog.stateToLoading();
                saveState();
                applyAccount(currentAccount);
                LoginClient.register(loginCallback);
                SwitchAccountChecker.check();
            }
        }
    };

    /**
     * Posted so it runs after layout, when heights are measured. If the list plus the
     * change-account entry is taller than the container, the list is shrunk. Example: content 1200
     * px, entry 150 px and list 1300 px give 1450 > 1200, so the list becomes 1200 - 150 - 100 =
     * 950 px.
     */
    public final void adjustListHeight() {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int totalHeight = listView.getHeight() + changeAccountView.getHeight();
                int contentHeight = contentView.getHeight();
                if (totalHeight > contentHeight) {
                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    params.height = contentHeight - changeAccountView.getHeight() - 100;
                    listView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * A null or empty URL sets the default avatar at once; otherwise the bitmap loads
     * asynchronously and AvatarCallback applies it.
     */
    public final void loadAvatar(CircleImageView avatarView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadBitmap(url, new AvatarCallback(avatarView, url));
        } else {
            avatarView.setImageResource(R.drawable.login_fill_default_avatar);
        }
    }

    /**
     * Holds the view weakly so a pending load does not keep the row alive. Because ListView
     * recycles rows, the view's tag is compared with the URL this load was started for. A row
     * rebound to another account has a different tag, so the late bitmap is dropped. A null or
     * recycled bitmap falls back to the default avatar.
     */
    public static class AvatarCallback extends ICallback<Bitmap> {

        public final String avatarKey;

        public final WeakReference<CircleImageView> viewRef;

        public AvatarCallback(CircleImageView avatarView, String avatarUrl) {
            this.avatarKey = avatarUrl;
            this.viewRef = new WeakReference<>(avatarView);
        }

        @Override
        public void call(Bitmap bitmap) {
            CircleImageView avatarView = viewRef.get();
            if (avatarView != null && avatarKey.equals(avatarView.getTag())) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    avatarView.setImageResource(R.drawable.login_fill_default_avatar);
                }
            }
        }
    }

    /**
     * Caches the row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {

        public ImageView deleteButton; // 删除按钮

        public CircleImageView avatarView; // 头像

        public TextView nameView; // 昵称

        public TextView mobileView; // 手机号

        public TextView currentLabel; // 当前账号
    }

    /**
     * Adapts the account list; a null list is treated as zero rows.
     */
    public class AccountAdapter extends BaseAdapter {

        public ArrayList<AccountRecord> accounts;

        public AccountAdapter(ArrayList<AccountRecord> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            if (accounts == null) {
                return 0;
            }
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            if (accounts == null) {
                return 0;
            }
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (accounts == null) {
                return 0;
            }
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every field is rebound on each call because convertView may still show another
            // account's data.
            AccountRecord bean = accounts.get(position);
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = View.inflate(UserAccountListActivity.this, R.layout.loginsdk_account_userlist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.loginsdk_delete);
                viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.loginsdk_user_head);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.loginsdk_user_name);
                viewHolder.mobileView = (TextView) convertView.findViewById(R.id.loginsdk_user_mobile);
                viewHolder.currentLabel = (TextView) convertView.findViewById(R.id.current_account);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The delete listener is replaced on each bind so it captures this row's current
            // position.
            viewHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    showDeleteDialog(position);
                }
            });
            // 第一个账号为当前账号
            if (position == 0) {
                viewHolder.currentLabel.setVisibility(View.VISIBLE);
                // In edit mode row 0 uses INVISIBLE, not GONE. The button's space is kept but
                // hidden, so the current account offers no delete action here.
                viewHolder.deleteButton.setVisibility(editMode ? View.INVISIBLE : View.GONE);
            } else {
                viewHolder.currentLabel.setVisibility(View.INVISIBLE);
            }

            // 优先使用昵称
            String userName = TextUtils.isEmpty(bean.nickname) ? bean.userName : bean.nickname;

            viewHolder.nameView.setText(userName);

            if (!TextUtils.isEmpty(bean.mobile)) {
                viewHolder.mobileView.setVisibility(View.VISIBLE);
                // The number is shown in masked form through UserUtils.getPhoneNameWithHidden.
                viewHolder.mobileView.setText(UserUtils.getPhoneNameWithHidden(bean.mobile));
            } else {
                viewHolder.mobileView.setVisibility(View.GONE);
            }

            // Store avatar URL as tag to verify later
            viewHolder.avatarView.setTag(bean.avatarUrl);
            // The tag is set before the load starts so AvatarCallback's check matches this row's
            // URL.
            loadAvatar(viewHolder.avatarView, bean.avatarUrl);

            return convertView;
        }

        /**
         * Logs the delete action and asks for confirmation. On confirm, the record is read from
         * accountList by position at that moment and passed to deleteAccount; cancel only closes
         * the dialog.
         */
        public final void showDeleteDialog(final int position) {
            ActionLogBuilder.create(10251L).addParam("action", "delete").send();
            new CommonDialog2.Builder(UserAccountListActivity.this).setMessage("是否删除该账号在本设备的登录记录").setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WmdaAgent.onDialogClick(dialog, which);
                    dialog.dismiss();
                    deleteAccount(accountList.get(position));
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WmdaAgent.onDialogClick(dialog, which);
                    dialog.dismiss();
                }
            }).create().show();
        }

        /**
         * Swaps the data only; the caller must call notifyDataSetChanged afterwards, as
         * onLoginFinished does.
         */
        public void setAccounts(ArrayList<AccountRecord> accounts) {
            this.accounts = accounts;
        }
    }

    /**
     * A null record is ignored. Otherwise the user is removed from the database by uid, and from
     * the shared list by object equality only once the adapter exists, followed by a refresh.
     */
    public final void deleteAccount(AccountRecord bean) { // 删除后刷新列表
        if (bean == null) {
            return;
        }
        DataCoreCenter.getInstance().deleteUserByUid(bean.uid);
        if (adapter != null) {
            accountList.remove(bean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips editMode, recolours and relabels the title button, hides the change-account entry
     * while editing, and refreshes the rows so delete buttons appear or disappear.
     */
    public final void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            editButton.setTextColor(Color.parseColor("#FF552E"));
            editButton.setText("完成");
            changeAccountView.setVisibility(View.GONE);
        } else {
            editButton.setTextColor(Color.parseColor("#333333"));
            editButton.setText("编辑");
            changeAccountView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The guard checks currentAccount rather than the argument; both are the same record when
     * called from the item click. Brand code and cookie domain are copied only when non-empty.
     * Tickets replace the stored ones, which are cleared first, only when the record has at least
     * one; otherwise the current tickets stay.
     */
    public final void applyAccount(AccountRecord record) {
        if (currentAccount == null) {
            return;
        }

        if (!StringUtils.isEmpty(record.brandCode)) {
            LoginSettings.brandCode = record.brandCode;
        }

        if (!StringUtils.isEmpty(record.cookieDomain)) {
            LoginSettings.cookieDomain = record.cookieDomain;
        }
        ArrayList<TicketBean> tickets = record.tickets;
        if (tickets != null && !tickets.isEmpty()) {
            TicketUtils.clear();
            ActionDispatcher.getInstance().updateTickets(record.tickets);
        }
    }

    /**
     * Loads asynchronously. The result, which may be null, becomes accountList and is handed to a
     * new adapter sharing that list, and the height is adjusted once rows exist.
     */
    public final void initUserList() {
        DataCoreCenter.getInstance().getUserInfos(new ICallback<ArrayList<AccountRecord>>() {
            @Override
            public void call(ArrayList<AccountRecord> result) {
                LOGGER.d("UserAccountListActivity",
                        "initUserList size = " + (result == null ? "null" : result.size()));
                UserAccountListActivity.this.accountList = result;
                adapter = new AccountAdapter(accountList);
                listView.setAdapter(adapter);
                adjustListHeight();
            }
        });
    }

    /**
     * Resets the loading dialog and reports the screen as closed with the current loginRequest.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loadingDialog.stateToNormal();
        LoginResultDispatcher.dispatchClose("账号管理关闭", loginRequest);
    }

    /**
     * Handles three views. The close button first leaves edit mode if active, else finishes and
     * reports close. The right text button toggles edit mode. The change-account entry hands off
     * to a custom login page when one handles it; otherwise it builds an operate-1 request with an
     * optional entrance id, registers the callback and launches the login.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);

        if (v.getId() == R.id.title_left_btn) {
            if (editMode) {
                toggleEditMode();
            } else {
                finish();
                LoginResultDispatcher.dispatchClose("账号管理关闭", loginRequest);
            }
        } else if (v.getId() == R.id.title_right_txt_btn) {
            toggleEditMode();
            ActionLogBuilder.create(10251L).addParam("action", "edit").send();
        } else if (v.getId() == R.id.loginsdk_change_account) {
            ActionLogBuilder.create(10251L).addParam("action", "change").send();
            LoginActionLog.writeClientLog(UserAccountListActivity.this, "account", "changelogin",
                    LoginSettings.appId);
            if (launchCustomLoginPage()) {
                LOGGER.d(TAG, "onClick 登录页面交给业务线处理");
                return;
            }

            Request.Builder builder = new Request.Builder().setOperate(1);

            if (LoginSettings.sdkBundle != null) {
                String entranceId = LoginSettings.sdkBundle.getString(
                        "com.dortefen:loginsdk:entrance_id",
                        null);
                if (!TextUtils.isEmpty(entranceId)) {
                    builder.setEntranceId(entranceId);
                }
            }

            loginRequest = builder.create();
            LoginClient.register(loginCallback);
            LoginClient.launch(this, loginRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing the support-library fragment state before super.onCreate keeps
            // FragmentActivity from restoring old fragments after process recreation.
            savedInstanceState.remove("android" + ":support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_userlist);
        LoginActionLog.writeClientLog(UserAccountListActivity.this, "account", "show", LoginSettings.appId);
        loginRequest = LoginResultDispatcher.getRequest(getIntent());

        contentView = findViewById(R.id.useraccount_content);

        ImageButton titleBackView = (ImageButton) findViewById(R.id.title_left_btn);
        titleBackView.setOnClickListener(this);
        titleBackView.setImageResource(R.drawable.loginsdk_title_close);

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.login_useraccount_list);

        editButton = (Button) findViewById(R.id.title_right_txt_btn);
        editButton.setOnClickListener(this);
        editButton.setVisibility(View.VISIBLE);
        editButton.setText("编辑");

        changeAccountView = findViewById(R.id.loginsdk_change_account);
        changeAccountView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.useraccount_listview);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setBackgroundColor(getResources().getColor(R.color.white));

        // The list loads asynchronously, so adapter and accountList stay null until the database
        // callback runs.
        initUserList();
        GatewayLoginSwitch.refresh();
        ActionLogBuilder.create(10251L).addParam("action", "show").send();
        // Created last, although the item-click handler and both login callbacks call it.
        loadingDialog = new RequestLoadingDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with each register call made by this screen so the callback stops receiving
        // results after destruction.
        LoginClient.unregister(loginCallback);
    }

    /**
     * Returns true only when a business handler is set and onLaunchLogin(false) returns without
     * throwing. A thrown exception is logged and yields false, so callers fall back to the
     * built-in login page.
     */
    public final boolean launchCustomLoginPage() {
        ILoginBusiness loginBusiness = LoginSettings.getLoginBusiness();
        LOGGER.d(TAG, "launchCustomLoginPage:login business is null?" + (loginBusiness == null));

        if (loginBusiness != null) {
            try {
                loginBusiness.onLaunchLogin(false);
                return true;
            } catch (Exception e) {
                LOGGER.d(TAG, "launchCustomLoginPage:", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Writes back each snapshot value only when non-empty, then empties it, so a second call
     * without a new snapshot changes nothing.
     */
    public final void restoreState() {
        if (!StringUtils.isEmpty(savedBizPath)) {
            LoginSettings.brandCode = savedBizPath;
            savedBizPath = "";
        }

        if (!StringUtils.isEmpty(savedSessionKey)) {
            LoginSettings.cookieDomain = savedSessionKey;
            savedSessionKey = "";
        }

        if (savedTickets != null && !savedTickets.isEmpty()) {
            ActionDispatcher.getInstance().updateTickets(savedTickets);
            savedTickets = null;
        }
    }

    public final void saveState() {
        savedBizPath = LoginSettings.brandCode;
        savedSessionKey = LoginSettings.cookieDomain;
        // Tickets are read for the brand code in effect now, before applyAccount may replace it.
        savedTickets = ActionDispatcher.getInstance().getTicketsByBizPath(LoginSettings.brandCode);
    }

    /**
     * Shared by the switch flow and the login flows launched from this screen; registered in
     * several places and unregistered in onDestroy.
     */
    public final LoginCallback loginCallback = new SimpleLoginCallback() {

        @Override
        public void onLoginFinished(boolean success, String source, @Nullable LoginSDKBean result) {
            super.onLoginFinished(success, source, result);
            LOGGER.d(TAG, "onLoginFinished , isSuccess = " + success);
            loadingDialog.stateToNormal();
            if (success && !isFinishing()) {
                finish();
            }

            if (!success && result != null && result.getCode() == 101) {
                if (adapter != null) {
                    DataCoreCenter.getInstance().getUserInfos(new ICallback<ArrayList<AccountRecord>>() {
                        @Override
                        public void call(ArrayList<AccountRecord> result) {
                            UserAccountListActivity.this.accountList = result;
                            adapter.setAccounts(result);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }

        @Override
        public void onCheckPPUFinished(boolean success, String message, @Nullable LoginSDKBean result) {
            super.onCheckPPUFinished(success, message, result);
            LOGGER.d(TAG, "onCheckPPUFinished , isSuccess = " + success);
            loadingDialog.stateToNormal();
            if (success) {
                LoginResultDispatcher.dispatchResult(0, true,
                        "切换成功", result);
                finish();
            } else {
                restoreState();
                // A missing result is treated as code 6, which keeps the record.
                int code = (result != null) ? result.getCode() : 6;

                LOGGER.d(TAG, "onCheckPPUFinished , isSuccess = false ， code = " + code);

                // The tapped record is deleted for every code except 6, 7, 8 and 9. For example
                // code 24 or 3 deletes it, while code 7 or a null result keeps it.
                if (code != 6 && code != 7 && code != 8 && code != 9 || code == 24) {
                    deleteAccount(currentAccount);
                }

                // A custom login page takes precedence, but only after the restore and possible
                // deletion above have run.
                if (launchCustomLoginPage()) {
                    LOGGER.d(TAG, "onCheckPPUFinished 登录页面交给业务线处理");
                    return;
                }

                LoginActionLog.writeClientLog(UserAccountListActivity.this, "account", "ppushow",
                        LoginSettings.appId);
                Request.Builder builder = new Request.Builder()
                        .setOperate(1);

                // When a shared SDK bundle exists, the clear-remember flag and the tapped
                // account's mobile are written into that global bundle itself, the entrance id is
                // put back, and the bundle is attached as the request extra. Without one, the same
                // values go through the builder setters.
                Bundle bundle = LoginSettings.sdkBundle;
                if (bundle != null) {
                    if (currentAccount != null && !TextUtils.isEmpty(currentAccount.mobile)) {
                        bundle.putBoolean("com.dortefen:loginsdk:is_need_clear_remember", true);
                        bundle.putString("com.dortefen:loginsdk:login_remember_name", currentAccount.mobile);
                    }
                    String entranceId = LoginSettings.sdkBundle.getString(
                            "com.dortefen:loginsdk:entrance_id",
                            null);
                    if (!TextUtils.isEmpty(entranceId)) {
                        bundle.putString("com.dortefen:loginsdk:entrance_id", entranceId);
                    }
                    builder = builder.setExtra(bundle);
                } else {
                    if (currentAccount != null && !TextUtils.isEmpty(currentAccount.mobile)) {
                        builder.setIsNeedClearRemember(true)
                                .setLoginRememberName(currentAccount.mobile);
                    }
                    if (LoginSettings.sdkBundle != null) {
                        String entranceId = LoginSettings.sdkBundle.getString(
                                "com.dortefen:loginsdk:entrance_id", null);
                        if (!TextUtils.isEmpty(entranceId)) {
                            builder.setEntranceId(entranceId);
                        }
                    }
                }
                // The callback is registered again before launching so the new login's outcome
                // reaches onLoginFinished; this path launches through LoginResultDispatcher rather
                // than LoginClient.launch.
                loginRequest = builder.create();
                LoginClient.register(loginCallback);
                LoginResultDispatcher.launchLogin(UserAccountListActivity.this, loginRequest);
            }
        }
    };
}
