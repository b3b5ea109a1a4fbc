package com.rentafen.android.decorate.wchat.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.loading.LoadingDialog;
import app.media.AesCipher;
import app.media.MediaUtils;
import app.media.PrefsUtil;
import app.media.DeviceUtil;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.zxing.content.QrCodeContent;
import com.android.gmacs.zxing.encode.QrCodeEncoder;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.view.ToggleButton;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Shows the profile and QR code of client 1, plus notification switches stored per user id of
 * clientIndex.
 */
public class SecondUserInfoActivity extends BaseActivity {
    private TextView nameView;
    private NetworkImageView avatarView;
    private UserInfo userInfo;
    private GmacsDialog.DialogBuilder qrCodeDialog;
    private ImageView qrCodeView;
    private ToggleButton notificationToggle;
    private ToggleButton soundToggle;
    private ToggleButton vibrationToggle;
    private boolean showNotificationEnabled;
    private boolean soundEnabled;
    private boolean vibrationEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_user_info);
    }

    @Override
    protected void initView() {
        qrCodeView = (ImageView) findViewById(R.id.iv_second_qrcode);
        avatarView = (NetworkImageView) findViewById(R.id.iv_second_avatar);
        nameView = (TextView) findViewById(R.id.tv_second_name);
        notificationToggle = (ToggleButton) findViewById(R.id.tb_second_notification);
        soundToggle = (ToggleButton) findViewById(R.id.tb_second_sound);
        vibrationToggle = (ToggleButton) findViewById(R.id.tb_second_vibration);
        // From Android 8.0 (API 26) the sound and vibration rows are hidden. Their toggles are
        // still initialized and saved below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RelativeLayout layout = findViewById(R.id.sound_settings_layout);
            layout.setVisibility(View.GONE);
            RelativeLayout vibrationLayout = findViewById(R.id.vibration_settings_layout);
            vibrationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        loadUserInfo();
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showQrCodeDialog();
            }
        });

        // 初始化开关状态值
        showNotificationEnabled = (boolean) PrefsUtil.PrefsDelegate.getPref(WChatClient.at(clientIndex).getUserId() + "|showNotification", true);
        // Keys are "<userId>|<setting>", for example "u1|openSound", and default to true when
        // unset.
        soundEnabled = (boolean) PrefsUtil.PrefsDelegate.getPref(WChatClient.at(clientIndex).getUserId() + "|openSound", true);
        vibrationEnabled = (boolean) PrefsUtil.PrefsDelegate.getPref(WChatClient.at(clientIndex).getUserId() + "|openVibration", true);

        // 初始化开关展示
        if (showNotificationEnabled) {
            notificationToggle.turnOn(false);
        } else {
            // With notifications off, sound and vibration show off and disabled whatever their
            // stored values. Those values are kept and restored when notifications are turned back
            // on.
            notificationToggle.turnOff(false);
            soundToggle.turnOff(false);
            soundToggle.setEnabled(false);
            vibrationToggle.turnOff(false);
            vibrationToggle.setEnabled(false);
        }

        if (showNotificationEnabled) {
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

        // 展示通知
        notificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (showNotificationEnabled) {
                    notificationToggle.turnOff(true);
                    soundToggle.turnOff(true);
                    soundToggle.setEnabled(false);
                    vibrationToggle.turnOff(true);
                    vibrationToggle.setEnabled(false);
                } else {
                    notificationToggle.turnOn(true);
                    soundToggle.setEnabled(true);
                    vibrationToggle.setEnabled(true);
                    if (soundEnabled) {
                        soundToggle.turnOn(true);
                    } else {
                        soundToggle.turnOff(true);
                    }
                    if (vibrationEnabled) {
                        vibrationToggle.turnOn(true);
                    } else {
                        vibrationToggle.turnOff(true);
                    }
                }
                // Flipped only after the branches above, which test the old value. The new value
                // is saved at once.
                showNotificationEnabled = !showNotificationEnabled;
                PrefsUtil.PrefsDelegate.putPref(WChatClient.at(clientIndex).getUserId() + "|showNotification", showNotificationEnabled);
            }
        });

        soundToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Checks the old value before flipping it, the same order as the notification
                // toggle.
                if (soundEnabled) {
                    soundToggle.turnOff(true);
                } else {
                    soundToggle.turnOn(true);
                }
                soundEnabled = !soundEnabled;
                PrefsUtil.PrefsDelegate.putPref(WChatClient.at(clientIndex).getUserId() + "|openSound", soundEnabled);
            }
        });

        vibrationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (vibrationEnabled) {
                    vibrationToggle.turnOff(true);
                } else {
                    vibrationToggle.turnOn(true);
                }
                vibrationEnabled = !vibrationEnabled;
                PrefsUtil.PrefsDelegate.putPref(WChatClient.at(clientIndex).getUserId() + "|openVibration", vibrationEnabled);
            }
        });

    }

    private void loadUserInfo() {
        // Index 1 is read below, so fewer than two clients closes the page.
        if (WChatClient.getClients().size() < 2) {
            finish();
            return;
        }
        final LoadingDialog loadDialog = new LoadingDialog(this, false);
        loadDialog.show();
        WChatClient client = WChatClient.at(1);
        if (client != null) {
            client.getContactsManager().getUserInfoAsync(client.getUserId(), client.getSource(), new ContactsManager.GetUserInfoCb() {
                @Override
                public void done(int errCode, String errMsg, UserInfo userInfo) {
                    // Only errCode 0 stores userInfo. After a failure it stays null and the QR
                    // click does nothing.
                    if (errCode == 0) {
                        SecondUserInfoActivity.this.userInfo = userInfo;
                        nameView.setText(userInfo.getName());
                        avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
                        avatarView.setErrorImageResId(R.drawable.gmacs_ic_default_avatar);
                        avatarView.setImageUrl(MediaUtils.appendSizeParams(userInfo.getAvatar(), NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));
                    }
                    // Dismissed on success and on error alike.
                    loadDialog.dismiss();
                }
            });
        }
    }

    private void showQrCodeDialog() {
        if (userInfo == null) {
            return;
        }

        // Built on the first click from the userInfo of that moment, then reused.
        if (qrCodeDialog == null) {
            View contentView = View.inflate(this, R.layout.wchat_showqrcode_dialog, null);
            // The dialog is 75% of screen width by 65% of height. On a 1080×1920 screen that is
            // 810×1248 px, and the QR bitmap below is 702 px.
            contentView.setLayoutParams(new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.75), (int) (DeviceUtil.screenHeight * 0.65)));
            NetworkImageView avatarView = (NetworkImageView) contentView.findViewById(R.id.iv_avatar_qrcode);
            avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
            avatarView.setErrorImageResId(R.drawable.gmacs_ic_default_avatar);
            avatarView.setImageUrl(MediaUtils.appendSizeParams(userInfo.getAvatar(), NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));
            final ImageView deliveryInfoView = (ImageView) contentView.findViewById(R.id.iv_delivery_info);
            TextView nameView = (TextView) contentView.findViewById(R.id.tv_name_qrcode);

            nameView.setText(userInfo.getNameToShow());

            QrCodeContent.UserContent userContent = new QrCodeContent.UserContent();
            userContent.setId(userInfo.getId());
            userContent.setSource(userInfo.getSource());

            QrCodeContent content = new QrCodeContent();
            content.setContent(userContent);
            content.setType("user");
            // The payload is the JSON of a "user" content with id and source. It is encrypted with
            // CryptoUtils before being encoded. On failure the image stays empty.
            QrCodeEncoder.getInstance().encode(AesCipher.encryptBase64(JSON.toJSONString(content), "YOUR_AES_KEY_16B"), ((int) (DeviceUtil.screenWidth * 0.65)), new QrCodeEncoder.Callback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // set image
                    deliveryInfoView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure() {
                }
            });

            qrCodeDialog = new GmacsDialog.ActionSheetBuilder(this, 5).setContentView(contentView).setGravity(Gravity.CENTER);
            qrCodeDialog.getWindowOptions().setAnimationStyle(R.style.popupwindow_anim);
        }
        // Avoids showing the same popup twice.
        if (!qrCodeDialog.isShowing()) {
            qrCodeDialog.show();
        }
    }
}
