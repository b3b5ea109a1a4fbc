/*
 * Drives the pin, do-not-disturb and blacklist toggles and the report entry of a chat's settings
 * screen. All three toggles follow one pattern. The listener records the wanted state in a value
 * field and starts a request only when that toggle's busy flag is clear. The async reply is moved
 * to the UI thread and clears the flag. On success it sends a follow-up request if the wanted
 * state changed meanwhile; on failure it shows the message and flips the toggle back. updateView
 * fills the toggles once from the bound user and asks the contacts manager for the blacklist
 * state. shopParams is read at request time to pick the recent-talk manager for pin and mute.
 */
package com.dortefen.wchat.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.http.SimpleSubscriber;
import app.http3.ApiCall;
import app.media.ThreadUtil;
import app.media.ToastUtil;
import app.util.Tracker;
import api.AccountApi;

import com.alibaba.fastjson.JSONObject;
import com.rentafen.android.decorate.common.widget.ProgressDialogFragment;
import com.rentafen.broker.widget.BrokerToggleButton;
import com.rentafen.broker.widget.toast.Toast;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.ShopParams;
import com.dortefen.wblog.WLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.DecoWebViewActivity;

public class TalkSettingsDelegate extends UserSettingsDelegate {

    /**
     * Created on the first showProgress and reused afterwards. Its message is set only at
     * creation, so only the first message given is shown.
     */
    public ProgressDialogFragment progressDialog;

    public BrokerToggleButton stickPostToggle; // 置顶
    public BrokerToggleButton muteToggle;      // 免打扰
    public BrokerToggleButton blackToggle;     // 黑名单
    public View accusationView;                // 举报

    public final String tag = "TalkSettingsDelegate";

    public boolean initialized; // 是否初始化

    /**
     * The latest state the user asked for. A finished request compares it with the state that
     * request carried to decide whether to resend or roll back.
     */
    public boolean topValue; // 置顶的真实值
    public boolean blackValue; // 黑名单的真实值
    public boolean silenceValue; // 免打扰的真实值

    /**
     * Set while a request for that toggle is in flight. While it is set, toggle changes only
     * update the matching value field.
     */
    public boolean topBusy;    // 置顶是否请求中
    public boolean blackBusy;    // 黑名单是否请求中
    public boolean silenceBusy;    // 免打扰是否请求中
    public ShopParams shopParams;


    public TalkSettingsDelegate(int clientIndex, ViewGroup container) {
        super(clientIndex, container);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View root = inflater.inflate(R.layout.wchat_talk_settings_layout, container);
        LinearLayout llContainer = (LinearLayout) root.findViewById(R.id.talk_settings_container);

        stickPostToggle = (BrokerToggleButton) llContainer.findViewById(R.id.talk_settings_stick_post);
        muteToggle = (BrokerToggleButton) llContainer.findViewById(R.id.talk_settings_mute_notifications);
        blackToggle = (BrokerToggleButton) llContainer.findViewById(R.id.talk_settings_add_to_black);
        accusationView = llContainer.findViewById(R.id.rl_talk_accusation);

        stickPostToggle.setOnCheckedChangeListener((button, isChecked) -> onTopChanged(button, isChecked));
        muteToggle.setOnCheckedChangeListener((button, isChecked) -> onSilenceChanged(button, isChecked));
        blackToggle.setOnCheckedChangeListener((button, isChecked) -> onBlackChanged(button, isChecked));
        accusationView.setOnClickListener(view -> onReportClicked(view));

    }

    @Override
    public void updateView() {
        // Runs only on the first bindUser, so later rebinds leave the toggles as the user last set
        // them.
        if (initialized) {
            return;
        }
        initialized = true;
        if (userInfo.isStickPost()) {
            stickPostToggle.setChecked(true);
        } else {
            stickPostToggle.setChecked(false);
        }
        if (userInfo.isSilent()) {
            muteToggle.setChecked(true);
        } else {
            muteToggle.setChecked(false);
        }
        // Blacklist state is not read from userInfo; it is fetched asynchronously and applied on
        // the UI thread by setBlackChecked.
        isUserBlacked();

    }

    /**
     * Records the wanted pin state and starts setTop only if no pin request is pending. The event
     * is tracked on every change, whether or not a request starts.
     */
    private void onTopChanged(BrokerToggleButton button, boolean isChecked) {
        topValue = isChecked;
        if (!topBusy) {
            topBusy = true;
            setTop(isChecked);
        }
        Tracker.trackEvent(47L);
    }

    private void onSilenceChanged(BrokerToggleButton button, boolean isChecked) {
        silenceValue = isChecked;
        if (!silenceBusy) {
            silenceBusy = true;
            setSilence(isChecked);
        }
        Tracker.trackEvent(48L);
    }

    private void onBlackChanged(BrokerToggleButton button, boolean isChecked) {
        this.blackValue = isChecked;
        if (!blackBusy) {
            blackBusy = true;
            updateBlack(isChecked);
        }
        Tracker.trackEvent(45L);
    }

    private void onReportClicked(View v) {
        showProgress();

        // The query string is cut from the avatar URL before it is sent; for example, a.jpg?w=100
        // becomes a.jpg.
        String url = userInfo.getAvatar();
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        String finalUrl = url;

        // The progress dialog shown above is dismissed in both onError and onNext. On success, the
        // response's url field opens in a web view titled for reporting.
        ApiCall.create(AccountApi.class, accountApi -> {
            return accountApi.createReportUrl(userInfo.getId(), userInfo.getName(), finalUrl);
        }).execute(new SimpleSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                dismissProgress();
                Toast.show(e.getMessage());
            }

            @Override
            public void onNext(JSONObject response) {
                dismissProgress();
                DecoWebViewActivity.launchSimple(container.getContext(), "举报", response.getString("url"));
            }
        });

        Tracker.trackEvent(46L);
    }

    /**
     * setChecked is the state this request stands for. It is handed back to handleBlackResult
     * through the callback.
     */
    public final void addToBlacklist(boolean setChecked) {
        WChatClient client = WChatClient.at(clientIndex);
        client.getContactsManager().addBlackListAsync(userInfo.getId(), userInfo.getSource(),
                (code, tip) -> onAddBlackCallback(setChecked, code, tip));
    }

    public final void removeFromBlacklist(boolean setChecked) {
        WChatClient client = WChatClient.at(clientIndex);
        client.getContactsManager().deleteBlackListAsync(userInfo.getId(), userInfo.getSource(),
                (code, tip) -> onDeleteBlackCallback(setChecked, code, tip));
    }

    public void showProgress() {
        showProgressWithMessage("");
    }

    public void showProgressWithMessage(@NonNull String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage(message);
        }
        // The cast requires the container's context to be a FragmentActivity.
        progressDialog.showIfNotShowing((FragmentActivity) container.getContext());
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void postBlackResult(final int code, final boolean setChecked, final String message) {
        // Contacts-manager callbacks are moved to the UI thread before any toggle or busy flag is
        // touched.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleBlackResult(code, setChecked, message);
            }
        });
    }

    private void onAddBlackCallback(final boolean setChecked, int code, String message) {
        WLog.d(tag, "addToBlackList()  ClientManager.CallBack()" + code + ",s = " + message);
        postBlackResult(code, setChecked, message);
    }

    private void onDeleteBlackCallback(final boolean setChecked, int code, String message) {
        WLog.d(tag, "deleteBlackListAsync()  ClientManager.CallBack()" + code + ",s = " + message);
        postBlackResult(code, setChecked, message);
    }

    private void handleBlackResult(final int code, final boolean setChecked, final String message) {
        // Busy is cleared first, so once a request settles the next toggle change can start a new
        // one.
        blackBusy = false;
        if (code == 0) {
            // 这里的目的是为了当快速点击时，UI状态与真实值一致
            if (blackValue != setChecked) {
                blackBusy = true;
                updateBlack(blackValue);
            }
        } else {
            // 结合当前的逻辑，失败情况下，应直接通知用户
            ToastUtil.showToastText(message);
            // 假如当前用户有过快速点击行为（value与当前setChecked不一致时），就不及时回退UI了，等最终responsee
            if (blackValue == setChecked) {
                // Busy is raised around setChecked, so if the listener fires it only records the
                // reverted value and sends no request. blackValue is reverted first so the two
                // agree.
                blackBusy = true;
                blackValue = !setChecked;
                if (setChecked) {
                    blackToggle.setChecked(false);
                } else {
                    blackToggle.setChecked(true);
                }
                blackBusy = false;
            }
        }
    }

    private void isUserBlacked() {
        // A blackState of 1 checks the toggle; any other value unchecks it. The result code is not
        // consulted.
        WChatClient.at(clientIndex).getContactsManager().isBlackedAsync(userInfo.getId(), userInfo.getSource(),
                (code, message, blackState) -> setBlackChecked(blackState));
    }


    /**
     * Maps the wanted state to an add or a delete. The boolean passed along always equals
     * isChecked, which lets the result handler compare it with blackValue.
     */
    public final void updateBlack(boolean isChecked) {
        if (isChecked) {
            addToBlacklist(true);
        } else {
            removeFromBlacklist(false);
        }

    }

    private void setBlackChecked(final int blackState) {

        ThreadUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because the contacts manager's callback thread is
                        // not assumed.
                        if(blackState == 1){
                            blackToggle.setChecked(true);
                        }else {
                            blackToggle.setChecked(false);
                        }
                    }
                }
        );
    }

    public final void setTop(final boolean top) {
        ClientManager.CallBack callBack = new ClientManager.CallBack() {
            // Uses the same resend-or-rollback handling as handleBlackResult. It runs on the UI
            // thread with setChecked bound to this call's top argument.
            private void handleTopResult(int code, final boolean setChecked, String message) {
                topBusy = false;
                if (code == 0) {
                    // 这里的目的是为了当快速点击时，UI状态与真实值一致
                    if (topValue != setChecked) {
                        topBusy = true;
                        setTop(topValue);
                    }
                } else {
                    // 结合当前的逻辑，失败情况下，应直接通知用户
                    ToastUtil.showToastText(message);
                    // 假如当前用户有过快速点击行为（value与当前setChecked不一致时），就不及时回退UI了，等最终responsee
                    if (topValue == setChecked) {
                        topBusy = true;
                        topValue = !setChecked;
                        if (setChecked) {
                            stickPostToggle.setChecked(false);
                        } else {
                            stickPostToggle.setChecked(true);
                        }
                        topBusy = false;
                    }
                }
            }

            @Override
            public void done(final int code, final String tip) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleTopResult(code, top, tip);
                    }
                });
            }
        };
        // shopParams, as last set by setShopParams, chooses the recent-talk manager for this call.
        WChatClient.at(clientIndex).getRecentTalkManager(shopParams).setTopAsync(userInfo.getId(), userInfo.getSource(), top, callBack);
    }

    public final void setSilence(final boolean silent) {
        ClientManager.CallBack callBack = new ClientManager.CallBack() {
            // Mirrors handleTopResult for the mute toggle, using silenceValue, silenceBusy and
            // muteToggle.
            private void handleSilenceResult(int code, final boolean setChecked, String message) {
                silenceBusy = false;
                if (code == 0) {
                    // 这里的目的是为了当快速点击时，UI状态与真实值一致
                    if (silenceValue != setChecked) {
                        silenceBusy = true;
                        setSilence(silenceValue);
                    }
                } else {
                    // 结合当前的逻辑，失败情况下，应直接通知用户
                    ToastUtil.showToastText(message);
                    // 假如当前用户有过快速点击行为（value与当前setChecked不一致时），就不及时回退UI了，等最终responsee
                    if (silenceValue == setChecked) {
                        silenceBusy = true;
                        silenceValue = !setChecked;
                        if (setChecked) {
                            muteToggle.setChecked(false);
                        } else {
                            muteToggle.setChecked(true);
                        }
                        silenceBusy = false;
                    }
                }
            }

            @Override
            public void done(final int code, final String tip) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleSilenceResult(code, silent, tip);
                    }
                });
            }
        };
        WChatClient.at(clientIndex).getRecentTalkManager(shopParams).setSilenceAsync(userInfo.getId(), userInfo.getSource(), silent, callBack);
    }

    public void setShopParams(ShopParams shopParams) {
        this.shopParams = shopParams;
    }

}
