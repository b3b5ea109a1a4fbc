/*
 * A settings screen for the chat app's first client (index 0). It restores each switch from
 * preferences, writes every change straight back, and opens the tool, diagnostic and merchant web
 * pages. Per-user switches use keys prefixed with the user id, while debug and VR switches live in
 * a shared function-config store. Login user changes arrive through
 * ClientManager.LoginUserInfoListener, which is registered in onCreate and removed in onDestroy.
 * The listener fills userInfo, which the profile views and the merchant entries need. Opening a
 * merchant management page sets a pending flag, and the next onResume uses it to reload that
 * shop's data.
 */
package com.dortefen.wchat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.GmacsWebViewActivity;
import com.android.gmacs.activity.MyCollectionActivity;
import com.android.gmacs.activity.WChatShopManageActivity;
import com.android.gmacs.fragment.BaseFragment;
import com.android.gmacs.utils.NetworkUtil;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.IBangBangManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.GLog;
import com.dortefen.wblog.WLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.WChatManager;
import com.dortefen.wchat.activity.AboutActivity;
import com.dortefen.wchat.activity.QueryUserOnlineInfoActivity;
import com.rentafen.android.decorate.wchat.activity.SecondUserInfoActivity;
import com.dortefen.wchat.response.UpdateResponseInfo;
import com.rentafen.android.decorate.wchat.view.ToggleButton;
import com.dortefen.wmda.autobury.WmdaAgent;

import nordenia.config.TokenStore;

import floating.FloatingWindowManager;

import app.media.ChatIntentFactory;
import app.media.ImageFileUtil;
import app.media.MediaUtils;
import app.media.PrefsUtil;
import app.media.ToastUtil;
import app.media.DeviceUtil;
import app.media.TopicUrlBuilder;

import app.im.InfoHelper;
import app.im.RequestEngine;

import app.download.DownloadManager;

import app.wchat.WChatConstants;

import app.lanvatix.BangBangLogic;
import app.lanvatix.OrderShopParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends BaseFragment implements
        ClientManager.LoginUserInfoListener {
    public NetworkImageView avatarView;
    public ImageView qrCodeImage;
    public GmacsDialog.DialogBuilder qrCodeDialog;
    public TextView nameText;
    public ToggleButton notificationToggle;
    public ToggleButton soundToggle,webDebugToggle,viewShowDebugToggle;
    public TextView myCollectionText;
    public TextView clearCacheButton;
    public TextView analystText;
    public TextView envText;
    public ToggleButton vrChannelToggle;
    public ToggleButton vrModeToggle;
    public TextView logoutText;
    public RelativeLayout aboutLayout, lookSecondLayout;
    public LinearLayout updateLayout;

    public TextView updateNoticeText;

    public ToggleButton vibrationToggle;
    public ToggleButton fpsToggle;
    public TextView shopManagerText;
    public TextView personShopManagerText;
    public TextView avatarImage;
    public TextView clearCacheText;
    public TextView personShopPostText;
    public TextView surpriseText;
    public TextView queryOnlineInfoText;
    /**
     * In-memory copies of the switch states. Each click handler flips its copy, repaints the
     * toggle from the old value and then stores the new value, so the copy and the stored value
     * match after every click.
     */
    public boolean notificationEnabled, soundEnabled, vibrationEnabled, vrChannelEnabled, vrTypeOrder, webDebugEnabled, viewShowLocation;
    /**
     * Set when an update check starts and cleared in its callback, so taps made while a check is
     * running are ignored.
     */
    public boolean updating;
    /**
     * Stays null until onLoginUserInfoChanged delivers a contact. The merchant entries and the QR
     * dialog refuse to run while it is null.
     */
    public UserInfo userInfo;
    /**
     * Set once a personal-mode management page has opened. The next onResume then reloads the full
     * shop list and clears this flag from the callback.
     */
    public boolean personShopPending;
    /**
     * Set once the store-mode page or the position-"4" management page has opened. The next
     * onResume then reloads the shop list and clears this flag from the callback.
     */
    public boolean eeShopPending;
    /**
     * Built in onCreate for client 0 and passed to every post-page URL build.
     */
    public BangBangLogic shopHelper;
    public TextView personShopPostFourText;


    /**
     * Asks RequestEngine for a token for the given position, then opens the matching management
     * page. Only "1", "3" and "4" open a page; any other position does nothing once the token
     * comes back. Callers check userInfo for null first, because the callback reads its id and
     * source.
     */
    public final void requestManageUrl(final String position) {
        RequestEngine.getInstance().getBToken(position, WChatConstants.ApiUrls.getTokenParam(0),
                new RequestEngine.BTokenCallback() {
                    @Override
                    public void onResult(final int errorCode, final String errorMsg, final String data) {
                        // Built from the current user before the error check, so the callback
                        // needs a non-null userInfo even when it only ends the session.
                        String externParams = "test_" + userInfo.getId() + "_" + userInfo.getSource();
                        // An expired login ends the session through kickOut, and no page is opened.
                        if (errorCode == InfoHelper.LOGIN_EXPIRED_CODE) {
                            WChatManager.getInstance().kickOut("登录失效，请您重新登录！");
                        } else {
                            // The error code and the token data both go to TopicUrlBuilder, which
                            // turns them into the page URL.
                            String url = new TopicUrlBuilder().buildMainUrl(errorCode, position, data, externParams);
                            // Each position picks a page title and the pending flag that onResume
                            // checks. Positions "1" and "4" share eeShopPending.
                            if (position.equals("1")) {
                                GLog.nativeLog("getAllotManageURL,Shop : " + url);
                                openShopManagePage("商家管理后台-店铺模式", url);
                                // The flag is set right after startActivity is requested, so the
                                // reload runs when this fragment resumes on return from the page.
                                eeShopPending = true;
                            } else if (position.equals("3")) {
                                GLog.nativeLog("getAllotManageURL,Person : " + url);
                                openShopManagePage("商家管理后台-个人模式", url);
                                personShopPending = true;
                            } else if (position.equals("4")) {
                                GLog.nativeLog("getAllotManageURL,Four : " + url);
                                openShopManagePage("商家管理后台-二手车", url);
                                eeShopPending = true;
                            }

                        }

                    }
                });
    }


    /**
     * Shows the current user's avatar and display name in a centered dialog. The dialog is built
     * on first use and kept in qrCodeDialog.
     */
    public final void showQrCodeDialog() {
        UserInfo userInfo = this.userInfo;
        if (userInfo == null) {
            return;
        }
        // Built only once, so the avatar and name come from the userInfo present at that first
        // call.
        if (qrCodeDialog == null) {
            View contentView = View.inflate(getActivity(), R.layout.wchat_showqrcode_dialog, null);
            // Sizes the content to 75% of the screen width and 65% of its height, truncated to
            // int. For a 1080×1920 screen that gives 810×1248.
            contentView.setLayoutParams(new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.75), (int) (DeviceUtil.screenHeight * 0.65)));
            NetworkImageView mAvatarImageView = (NetworkImageView) contentView.findViewById(R.id.iv_avatar_qrcode);
            mAvatarImageView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
            mAvatarImageView.setErrorImageResId(R.drawable.gmacs_ic_default_avatar);
            String avatar = userInfo.getAvatar();
            mAvatarImageView.setImageUrl(MediaUtils.appendSizeParams(avatar,
                    NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));
            ImageView QrCode = (ImageView) contentView.findViewById(R.id.iv_delivery_info);
            TextView tv_name_qrcode = (TextView) contentView.findViewById(R.id.tv_name_qrcode);
            tv_name_qrcode.setText(userInfo.getNameToShow());
            qrCodeDialog = new GmacsDialog.DialogBuilder(getActivity(), 5)
                    .setContentView(contentView).setGravity(Gravity.CENTER);
            qrCodeDialog.create().setAnimationStyle(R.style.popupwindow_anim);
        }
        // A second tap while the dialog is already up does not show it again.
        if (!qrCodeDialog.isShowing()) {
            qrCodeDialog.show();
        }
    }

    /**
     * Starts WChatShopManageActivity with the URL and title as extras, and with its own title bar
     * switched off. An empty title or URL shows a toast and logs an error instead. A detached
     * fragment with no context only logs.
     */
    public final void openShopManagePage(final String title, final String url) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            ToastUtil.showToastText("参数校验失败");
            GLog.e(tag, "参数校验失败，请检查传入的title和url是否合法！！！");
        } else {
            if (getContext() != null) {
                Intent intent = new Intent(getContext(), WChatShopManageActivity.class);
                intent.putExtra("shop_manage_url", url);
                intent.putExtra("shop_manage_title", title);
                intent.putExtra("shop_manage_is_show_title", false);
                startActivity(intent);

            } else {
                GLog.e(tag, "getContext()==null");
            }


        }

    }

    /**
     * Copies the avatar and display name from userInfo into the header views. It does nothing
     * while userInfo is null.
     */
    public final void refreshUserInfoViews() {
        if (userInfo != null) {
            // The listener registered in onCreate can fire before initView has bound these views,
            // so each view is checked for null.
            if (avatarView != null) {
                avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
                avatarView.setErrorImageResId(R.drawable.gmacs_ic_default_avatar);
                avatarView.setImageUrl(MediaUtils.appendSizeParams(userInfo.getAvatar(), NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));
            }
            if (nameText != null) {
                nameText.setText(userInfo.getNameToShow());
            }
        }
    }




    @Override
    public void initData() {
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showQrCodeDialog();

            }
        });
        // The user id is read fresh for every key, so each signed-in user keeps separate
        // notification, sound, vibration and FPS settings.
        notificationEnabled = (boolean) PrefsUtil.PrefsDelegate.getPref(ClientManager.getInstance().getUserId() + "|showNotification", true);
        soundEnabled = (boolean) PrefsUtil.PrefsDelegate.getPref(ClientManager.getInstance().getUserId() + "|openSound", true);
        webDebugEnabled= (boolean) PrefsUtil.FunctionConfigPrefs.getPref("debugWebView",false);

        vrChannelEnabled=(boolean)PrefsUtil.FunctionConfigPrefs.getPref("vrChannelMRTC", true);
        vrTypeOrder=(boolean)PrefsUtil.FunctionConfigPrefs.getPref("vrTypeOrder", false);
        viewShowLocation= (boolean) PrefsUtil.FunctionConfigPrefs.getPref("viewShowLocation", false);


        vibrationEnabled = (boolean) PrefsUtil.PrefsDelegate.getPref(ClientManager.getInstance().getUserId() + "|openVibration", true);
        // The stored FPS value is the toggle state from before the last click
        boolean isFpsOpen = (boolean) PrefsUtil.PrefsDelegate.getPref(ClientManager.getInstance().getUserId() + "|openFPS", false);
        // The restore is inverted (see the comment above). True means the last click turned FPS
        // off, so the window is hidden. False, which is also the first-run default, turns the
        // toggle on and shows the window, unless the overlay permission is missing on Android 6.0
        // or later, in which case the toggle stays off and the window is hidden.
        if (isFpsOpen || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext()))) {
            fpsToggle.turnOff(false);
            FloatingWindowManager.getInstance().hide();
        } else {
            fpsToggle.turnOn(false);
            FloatingWindowManager.getInstance().show(getActivity());
        }

        // While notifications are off, the sound and vibration toggles are shown off and disabled.
        // soundEnabled and vibrationEnabled keep their stored values, so turning notifications on
        // again restores them.
        if (notificationEnabled) {
            notificationToggle.turnOn(false);
        } else {
            notificationToggle.turnOff(false);
            soundToggle.turnOff(false);
            soundToggle.setEnabled(false);
            vibrationToggle.turnOff(false);
            vibrationToggle.setEnabled(false);
        }
        // Only reached with notifications on; then the sub-toggles show their own stored states.
        if (notificationEnabled) {
            if (soundEnabled) {
                soundToggle.turnOn(false);
            } else {
                soundToggle.turnOff(false);
            }
            if (vibrationEnabled) {
                vibrationToggle.turnOn(false);
            } else {
                vibrationToggle.turnOff(false);
            }
        }



        if(webDebugEnabled){
            webDebugToggle.turnOn(false);
        }else{
            webDebugToggle.turnOff(false);
        }
        if(viewShowLocation){
            viewShowDebugToggle.turnOn(false);
        }else{
            viewShowDebugToggle.turnOff(false);
        }

        // Applied at startup as well as on every click, so WebView content debugging for the whole
        // process matches the stored switch.
        WebView.setWebContentsDebuggingEnabled(webDebugEnabled);

        webDebugToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if(webDebugEnabled){
                    webDebugToggle.turnOff();
                }else{
                    webDebugToggle.turnOn();
                }
                webDebugEnabled=!webDebugEnabled;
                WebView.setWebContentsDebuggingEnabled(webDebugEnabled);
                PrefsUtil.FunctionConfigPrefs.putPref("debugWebView", webDebugEnabled);
            }
        });

        viewShowDebugToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if(viewShowLocation){
                    viewShowDebugToggle.turnOff();
                }else{
                    viewShowDebugToggle.turnOn();
                }
                // Only persisted here; nothing in this fragment reads the value after startup.
                viewShowLocation=!viewShowLocation;
               PrefsUtil.FunctionConfigPrefs.putPref("viewShowLocation", viewShowLocation);
            }
        });
        // The VR channel defaults to on and the VR order switch to off on first run. Both are only
        // stored here and have no immediate effect in this fragment.
        if(vrChannelEnabled){
            vrChannelToggle.turnOn(false);
        }else{
            vrChannelToggle.turnOff(false);
        }

        vrChannelToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);

                if(vrChannelEnabled){
                  vrChannelToggle.turnOff();
                }else{
                    vrChannelToggle.turnOn();
                }
                vrChannelEnabled=!vrChannelEnabled;
                PrefsUtil.FunctionConfigPrefs.putPref("vrChannelMRTC", vrChannelEnabled);


            }
        });

        if(vrTypeOrder){
            vrModeToggle.turnOn(false);
        }else{
            vrModeToggle.turnOff(false);
        }

        vrModeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);

                if(vrTypeOrder){
                    vrModeToggle.turnOff();
                }else{
                    vrModeToggle.turnOn();
                }
                vrTypeOrder=!vrTypeOrder;
                PrefsUtil.FunctionConfigPrefs.putPref("vrTypeOrder", vrTypeOrder);


            }
        });


        myCollectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
            }
        });

        notificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Turning notifications off greys out both sub-toggles. Turning them back on
                // re-enables the sub-toggles and repaints each from its own saved state. Only the
                // notification flag changes.
                if (notificationEnabled) {
                    notificationToggle.turnOff();
                    soundToggle.turnOff();
                    soundToggle.setEnabled(false);
                    vibrationToggle.turnOff();
                    vibrationToggle.setEnabled(false);
                } else {
                    notificationToggle.turnOn();
                    soundToggle.setEnabled(true);
                    vibrationToggle.setEnabled(true);
                    if (soundEnabled) {
                        soundToggle.turnOn();
                    } else {
                        soundToggle.turnOff();
                    }
                    if (vibrationEnabled) {
                        vibrationToggle.turnOn();
                    } else {
                        vibrationToggle.turnOff();
                    }
                }
                // Flipped after the views are repainted, because the branch above depends on the
                // old value.
                notificationEnabled = !notificationEnabled;
                PrefsUtil.PrefsDelegate.putPref(ClientManager.getInstance().getUserId() + "|showNotification", notificationEnabled);
            }
        });

        soundToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (soundEnabled) {
                    soundToggle.turnOff();
                } else {
                    soundToggle.turnOn();
                }
                soundEnabled = !soundEnabled;
                PrefsUtil.PrefsDelegate.putPref(ClientManager.getInstance().getUserId() + "|openSound", soundEnabled);
            }
        });

        vibrationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (vibrationEnabled) {
                    vibrationToggle.turnOff();
                } else {
                    vibrationToggle.turnOn();
                }
                vibrationEnabled = !vibrationEnabled;
                PrefsUtil.PrefsDelegate.putPref(ClientManager.getInstance().getUserId() + "|openVibration", vibrationEnabled);
            }
        });

        fpsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Reads isChecked before the toggle changes, so the stored value is the state from
                // before this click.
                PrefsUtil.PrefsDelegate.putPref(ClientManager.getInstance().getUserId() + "|openFPS", fpsToggle.isChecked());
                if (fpsToggle.isChecked()) {
                    fpsToggle.turnOff();
                    FloatingWindowManager.getInstance().hide();
                } else {
                    // With no overlay permission on Android 6.0 or later, the system overlay
                    // settings open. The toggle stays off and the window stays hidden, so after
                    // granting the permission the user must tap again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getContext())) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            ToastUtil.showToastText("开启性能诊断需授予App浮窗权限");
                            return;
                        }
                    }
                    fpsToggle.turnOn();
                    FloatingWindowManager.getInstance().show(getActivity());
                }
            }
        });
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The callback receives the size cleared by DownloadManager. Each top-level entry
                // in files/thumbnails/ then adds its length and is deleted. For example, 2048
                // bytes from the downloads and 1024 from the thumbnails report 3072 bytes through
                // ImageFileUtil.formatSize.
                DownloadManager.clearDownloadingCache(new DownloadManager.ClearCallback() {
                    @Override
                    public void onCleared(long size) {
                        // listFiles returns null when the folder is missing, and the loop is
                        // skipped in that case.
                        File[] cacheFiles = new File(DeviceUtil.appContext.getFilesDir().getAbsolutePath() + "/thumbnails/").listFiles();
                        if (cacheFiles != null) {
                            for (File file : cacheFiles) {
                                size += file.length();
                                file.delete();
                            }
                        }
                        // A total of zero, whether from an empty folder or no downloads, shows the
                        // no-cache toast instead of a size.
                        if (size > 0) {
                            ToastUtil.showToastText("已清理缓存" + ImageFileUtil.formatSize(size));
                        } else {
                            ToastUtil.showToastText("无缓存文件可清理");
                        }
                    }
                });
            }
        });
        analystText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                String host;
                // The host follows the server environment code: 1 to 4 each have their own host,
                // and any other value, 0 included, uses the default. The environment-label switch
                // at the end of initData uses the same codes, so the two must be changed together.
                switch (WChatClient.getServerEnvi()) {
                    case 1:
                        host = "test-outer.example";
                        break;
                    case 2:
                        host = "test.example";
                        break;
                    case 3:
                        host = "preview.example";
                        break;
                    case 4:
                        host = "integration.example";
                        break;
                    default:
                        host = "online.example";
                }
                Intent intent = new Intent(getActivity(), GmacsWebViewActivity.class);
                // The diagnostic page receives the current user id and source, the SDK version,
                // the OS release and the local IP as query parameters.
                intent.putExtra("extra_url", "http://"
                        + host
                        + "/imutil/servertest?user_id="
                        + ClientManager.getInstance().getUserId()
                        + "&source=" + ClientManager.getInstance().getSource()
                        + "&appid=" + "YOUR_APP_ID-YOUR_APP_SECRET".split("-")[0]
                        + "&sdk_version=" + WChatClient.getCoreSDKVersionCode()
                        + "&client_type=app&os_type=Android" +
                        "&os_version=" + android.os.Build.VERSION.RELEASE
                        + "&ip=" + NetworkUtil.getLocalIpAddress());
                intent.putExtra("extra_title", "网络诊断");
                getActivity().startActivity(intent);
            }
        });
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Both logout calls cover every client, not only client 0; the app-level manager
                // is called first and then the SDK.
                WChatManager.getInstance().logoutBatch(WChatClient.getClients());
                WChatClient.logoutBatch(WChatClient.getClients());
                // After logout the host activity is closed, unless it is already gone or
                // finishing.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Ignores repeat taps until the pending check's callback clears the flag.
                if (updating) {
                    return;
                }
                updating = true;
                RequestEngine.getInstance().checkUpdate(new RequestEngine.UpdateCallback() {
                    @Override
                    public void onResult(int errorCode, String errorMessage, UpdateResponseInfo updateResponseInfo) {
                        updating = false;
                        // A failed request or an empty response shows the server's error text, or
                        // the up-to-date text when there is none. Any other response also shows
                        // the up-to-date text.
                        if (errorCode == -1 || updateResponseInfo == null) {
                            ToastUtil.showToastText(TextUtils.isEmpty(errorMessage) ? "当前已是最新版本" : errorMessage);
                        } else {
                            ToastUtil.showToastText("当前已是最新版本");
                        }
                    }
                });
            }
        });

        lookSecondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Opens client index 1, while the rest of this fragment uses index 0. onResume
                // shows this row only when TokenStore holds more than one entry.
                Intent intent = new Intent(getContext(), SecondUserInfoActivity.class);
                intent.putExtra("clientIndex", 1);
                startActivity(intent);
            }
        });
        /**
         * 商家管理后台-店铺模式
         */
        shopManagerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The same user check guards every merchant entry, because requestManageUrl and
                // the post URLs read the user's id and source.
                if (userInfo == null) {
                    ToastUtil.showToastText("未获取到当前用户登录信息，请稍后重试");
                    return;
                }
                requestManageUrl("1");
            }
        });

        personShopManagerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (userInfo == null) {
                    ToastUtil.showToastText("未获取到当前用户登录信息，请稍后重试");
                    return;
                }
                requestManageUrl("3");
            }
        });


        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (userInfo == null) {
                    ToastUtil.showToastText("未获取到当前用户登录信息，请稍后重试");
                    return;
                }
                // This field is bound to tv_shop_manager_four in initView and requests position
                // "4".
                requestManageUrl("4");
            }
        });

        clearCacheText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (userInfo == null) {
                    ToastUtil.showToastText("未获取到当前用户登录信息，请稍后重试");
                    return;
                }
                Bundle args = new Bundle();
                // The post pages differ only in the first argument (1, 2 or 3) and the title. Each
                // URL is built from the user's source and id and from shopHelper.
                String url=new TopicUrlBuilder().getAllotTopicUrl(1, userInfo.getSource(), userInfo.getId(), shopHelper);

                args.putString("extra_url",url);
                args.putString("extra_title", "帖子页-店铺模式");
                ChatIntentFactory.startWebActivity(getContext(), args);
            }
        });


        personShopPostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (userInfo == null) {
                    ToastUtil.showToastText("未获取到当前用户登录信息，请稍后重试");
                    return;
                }
                Bundle args = new Bundle();
                String url=new TopicUrlBuilder().getAllotTopicUrl(2, userInfo.getSource(), userInfo.getId(), shopHelper);

                args.putString("extra_url", url);
                args.putString("extra_title", "帖子页-个人模式");
                ChatIntentFactory.startWebActivity(getContext(), args);
            }
        });
        /**
         * 二手车帖子页
         */
        personShopPostFourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (userInfo == null) {
                    ToastUtil.showToastText("未获取到当前用户登录信息，请稍后重试");
                    return;
                }
                Bundle args = new Bundle();
                String url=new TopicUrlBuilder().getAllotTopicUrl(3, userInfo.getSource(), userInfo.getId(), shopHelper);

                args.putString("extra_url", url);
                args.putString("extra_title", "帖子页-二手车");
                ChatIntentFactory.startWebActivity(getContext(), args);
            }
        });

        /**
         * 上传文件日志
         */
        surpriseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Buffered log entries are flushed first so they are written out before the three
                // uploads read that day's files.
                WLog.flush();
                // An eight-digit year-month-day string, and all three log categories are uploaded
                // for that same day.
                String date = new  SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
                WLog.uploadFile(WLog.WLOG_CATE_WCHAT,date);
                WLog.uploadFile(WLog.WLOG_CATE_WRTC,date);
                WLog.uploadFile(WLog.WLOG_CATE_WMRTC,date);
                ToastUtil.showToastText("上传日志到wlog，时间"+date);
            }
        });

        /**
         * 查询在离线状态
         */
        queryOnlineInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(getContext(), QueryUserOnlineInfoActivity.class);
                startActivity(intent);
            }
        });
        // The label uses the same codes as the diagnostic host switch, so 0 and unknown codes show
        // the production label.
        String env;
        switch (WChatClient.getServerEnvi()) {
            case 1:
                env = "RD测试环境";
                break;
            case 2:
                env = "QA测试环境";
                break;
            case 3:
                env = "预览环境";
                break;
            case 4:
                env = "集成测试环境";
                break;
            default:
                env = "线上环境";
        }
        envText.setText(env);
        // Fills the header now in case userInfo arrived before the views existed.
        refreshUserInfoViews();


    }

    @Override
    public void prepareLayout() {
        layoutId = R.layout.wchat_fragment_settings;
    }

    @Override
    public void initView() {


        // Every view is found through getView(), so this runs only after the fragment's layout has
        // been inflated.
        qrCodeImage = (ImageView) getView().findViewById(R.id.iv_qrcode);
        avatarView = (NetworkImageView) getView().findViewById(R.id.iv_avatar);
        nameText = (TextView) getView().findViewById(R.id.tv_name);
        myCollectionText = (TextView) getView().findViewById(R.id.tv_my_collection);
        notificationToggle = (ToggleButton) getView().findViewById(R.id.tb_notification);
        soundToggle = (ToggleButton) getView().findViewById(R.id.tb_sound);
        webDebugToggle=(ToggleButton)getView().findViewById(R.id.tb_web_debug);
        viewShowDebugToggle=(ToggleButton)getView().findViewById(R.id.tb_view_show_debug);
        vrChannelToggle=(ToggleButton)getView().findViewById(R.id.tb_vr_channel);
        vrModeToggle=(ToggleButton)getView().findViewById(R.id.tb_vr_mode);
        vibrationToggle = (ToggleButton) getView().findViewById(R.id.tb_vibration);
        clearCacheButton = (TextView) getView().findViewById(R.id.tv_clear_cache);
        analystText = (TextView) getView().findViewById(R.id.tv_analyst);
        logoutText = (TextView) getView().findViewById(R.id.tv_logout);
        aboutLayout = (RelativeLayout) getView().findViewById(R.id.about);
        envText = (TextView) getView().findViewById(R.id.env);
        updateLayout = (LinearLayout) getView().findViewById(R.id.update);
        updateNoticeText = (TextView) getView().findViewById(R.id.tv_update_notice);
        lookSecondLayout= (RelativeLayout) getView().findViewById(R.id.rl_look_sceond);
        shopManagerText=(TextView)getView().findViewById(R.id.tv_shop_manager);
        personShopManagerText=(TextView)getView().findViewById(R.id.tv_person_shop_manager);

        avatarImage=(TextView)getView().findViewById(R.id.tv_shop_manager_four);
        clearCacheText=(TextView)getView().findViewById(R.id.tv_shop_post);
        personShopPostText=(TextView)getView().findViewById(R.id.tv_person_shop_post);
        personShopPostFourText=(TextView)getView().findViewById(R.id.tv_person_shop_post_four);
        fpsToggle = (ToggleButton) getView().findViewById(R.id.tb_fps_diagnose);
        surpriseText=(TextView)getView().findViewById(R.id.surpriseBtn);
        queryOnlineInfoText=(TextView)getView().findViewById(R.id.tv_query_online_info);

        // From Android 8.0 (API 26) the sound and vibration rows are hidden, not removed. initData
        // still calls turnOff/turnOn on both toggles, so they must stay in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getView().findViewById(R.id.sound_settings_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.vibration_settings_layout).setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, and paired with the removal in onDestroy so the
        // client holds no listener after this fragment is destroyed.
        WChatClient.at(0).getClientManager().addLoginUserInfoListener(this);
        shopHelper=new BangBangLogic(WChatClient.at(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed from the same client-0 manager it was added to.
        WChatClient.at(0).getClientManager().removeLoginUserInfoListener(this);
    }

    @Override
    public void onLoginUserInfoChanged(final Contact contact) {
        Activity activity = getActivity();
        // The update is dropped when the host activity is gone or finishing. Otherwise it is
        // posted to the UI thread, so userInfo changes on the same thread as the click handlers
        // that read it.
        if (activity!=null&&!activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The incoming Contact replaces userInfo as a whole, and the header is then
                    // repainted.
                    userInfo = contact;
                    refreshUserInfoViews();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second-user row is shown only when TokenStore reports more than one entry. A null
        // map or a single entry hides it.
        if (TokenStore.getInstance().getAll() != null && TokenStore.getInstance().getAll().size() > 1){
            lookSecondLayout.setVisibility(View.VISIBLE);
        } else {
            lookSecondLayout.setVisibility(View.GONE);
        }
        // Each pending reload uses a new BangBangLogic for client 0, not shopHelper. The saved
        // JSON is keyed by user id and source, so user "u1" with source 2 gets
        // "u1|2|person_shop_params".
        if (personShopPending) {
           final WChatClient wClient= WChatClient.at(0);
            final BangBangLogic bangBangLogic=new BangBangLogic(wClient);
            bangBangLogic.getAllShopList(new IBangBangManager.BangBangCallback() {

                @Override
                public void done(int ret, String msg, String json) {
                    // On success the raw JSON is stored and its parsed session applied. A failure
                    // that returns text clears both. A failure with no text keeps what was saved
                    // before.
                    if (ret == 0) {
                        OrderShopParams shopParams = OrderShopParams.parseShopParams(json);
                        PrefsUtil.PrefsDelegate.putPref(wClient.getUserId() + "|" + wClient.getSource()+ "|person_shop_params", json);
                        bangBangLogic.setSession(shopParams);
                    } else if (!TextUtils.isEmpty(json)) {
                        PrefsUtil.PrefsDelegate.removePref(wClient.getUserId() + "|" + wClient.getSource()+ "|person_shop_params");
                        bangBangLogic.setSession(null);
                    }

                    // The flag clears on every result, so one return from the management page
                    // causes at most one reload once the callback has run.
                    personShopPending = false;
                }
            });
        }
        // Same flow as the personal reload, but it calls getShopList, stores under the
        // ee_shop_params key and applies the result through setShopParams.
        if (eeShopPending) {
           final WChatClient wChatClient= WChatClient.at(0);
           final BangBangLogic  bangBangLogic=new BangBangLogic(wChatClient);
            bangBangLogic.getShopList(new IBangBangManager.BangBangCallback() {

                @Override
                public void done(int ret, String msg, String json) {
                    // Success keeps the raw JSON and applies the parsed parameters. A failure that
                    // returns text clears both, and a failure with no text leaves them as they
                    // were.
                    if (ret == 0) {
                        PrefsUtil.PrefsDelegate.putPref(wChatClient.getUserId() + "|" + wChatClient.getSource()+ "|ee_shop_params", json);
                        bangBangLogic.setShopParams(bangBangLogic.parseShopParams(json));
                    } else if (!TextUtils.isEmpty(json)) {
                        PrefsUtil.PrefsDelegate.removePref(wChatClient.getUserId() + "|" + wChatClient.getSource()+ "|ee_shop_params");
                        bangBangLogic.setShopParams(null);
                    }
                    eeShopPending = false;
                }
            });
        }

    }


}
