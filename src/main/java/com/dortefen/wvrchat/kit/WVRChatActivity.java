package com.dortefen.wvrchat.kit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dortefen.wvrchat.R;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.api.VRStatusChangeListener;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVROrderCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;
import com.dortefen.wvrchat.util.ToastUtil;
import com.dortefen.wvrchat.util.WvrLog;

/**
 * The VR chat page: the room's web page (VRWebView), under the invitation while the call rings on
 * this side. The host app may subclass it (WVRManager.initLanneTecPage) and use its hooks.
 */
public class WVRChatActivity extends AppCompatActivity {
    public static final int PERMISSION_FROM_ACCEPT = 1;

    /** The page open now, for the manager's updates. */
    public static WVRChatActivity current;

    protected VRWebView webView;
    private RelativeLayout titleLayout;
    private BaseVRInvitingFragment invitingFragment;
    private MediaPlayer ringPlayer;
    private Vibrator vibrator;
    private String loadedUrl;
    private final VRStatusChangeListener statusListener = this::onCallStatusChanged;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WVRCallCommand command = getCurrentCommand();
        if (command == null) {
            finish();
            return;
        }
        current = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.wvr_activity_chat);
        titleLayout = findViewById(R.id.rl_room_title_layout);
        webView = new VRWebView(this);
        webView.setupWebView(new NativeFunction());
        webView.setPageListener(this::onVRPageLoadFinished);
        onWebViewCreated(webView);
        ((ViewGroup) findViewById(R.id.wvr_web_container)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hideSystemUI();
        WVRManager.getInstance().addVRStatusChangeListener(statusListener);
        if (!command.isInitiator() && command.getVRStatus() == WVRManager.STATUS_INVITING) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.wvr_inviting_container);
            if (restored instanceof BaseVRInvitingFragment) {
                invitingFragment = (BaseVRInvitingFragment) restored;
            } else {
                invitingFragment = newInvitingFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.wvr_inviting_container, invitingFragment).commitNow();
            }
            ring();
        }
        loadPage(command);
    }

    public WVRCallCommand getCurrentCommand() {
        return WVRManager.getInstance().getCurrentCommand();
    }

    /** The invitation: an order's for an order, the call's otherwise. */
    public BaseVRInvitingFragment newInvitingFragment() {
        WVRCallCommand command = getCurrentCommand();
        return command != null && command.isOrder() ? new OrderInviteFragment() : new AudioInviteFragment2();
    }

    private void loadPage(WVRCallCommand command) {
        String url = command.getLanneTecUrl();
        if (!TextUtils.isEmpty(url) && !url.equals(loadedUrl)) {
            loadedUrl = url;
            webView.loadUrl(url);
        }
    }

    private void ring() {
        ringPlayer = MediaPlayer.create(this, R.raw.wrtc_call_incoming);
        if (ringPlayer != null) {
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{800, 1200}, 0);
        }
    }

    public void resetPlayerAndVibrator() {
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /** Accepts the call once the microphone may be used (or the call may go on without it). */
    public void acceptCall() {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            WVRManager.getInstance().accept();
        } else {
            onRequestAudioPermission(PERMISSION_FROM_ACCEPT);
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_FROM_ACCEPT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_FROM_ACCEPT) {
            return;
        }
        int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        onAudioPermissionResult(requestCode, result);
        WVRCallCommand command = getCurrentCommand();
        if (result == PackageManager.PERMISSION_GRANTED || (command != null && command.isAllowAudioDisable())) {
            WVRManager.getInstance().accept();
        } else {
            ToastUtil.showText(this, getString(R.string.wvr_no_audio_permission_message));
        }
    }

    private void onCallStatusChanged(WVRCallCommand command) {
        if (command != getCurrentCommand() || command.getVRStatus() != WVRManager.STATUS_IN_ROOM) {
            return;
        }
        resetPlayerAndVibrator();
        if (invitingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(invitingFragment).commitNowAllowingStateLoss();
            invitingFragment = null;
            onVRPreViewVisibilityChanged(false);
        }
        loadPage(command);
    }

    public void onUserInfoFilled(WVRUserInfo userInfo) {
        if (invitingFragment != null) {
            invitingFragment.onUserInfoFilled(userInfo);
        }
    }

    public void onOrderFinished(WVROrderCommand order) {
        if (invitingFragment instanceof BaseOrderInvitingFragment) {
            ((BaseOrderInvitingFragment) invitingFragment).onOrderFinishAsInvitee(order);
        }
    }

    /** Leaves the call: in the room after asking (finishWithDialog), before it at once. */
    public void doFinish() {
        WVRCallCommand command = getCurrentCommand();
        if (command != null && command.getVRStatus() == WVRManager.STATUS_IN_ROOM) {
            finishWithDialog();
        } else {
            WVRManager.getInstance().finishCall();
        }
    }

    public void finishWithDialog() {
        WVRManager.getInstance().finishCall();
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    public void setTitleBar(View titleBar) {
        titleLayout.removeAllViews();
        titleLayout.addView(titleBar);
    }

    /** 1000: the page loaded; else it failed. While the invitation is up, the room shows through it. */
    public void onVRPageLoadFinished(int webViewErrorCode) {
        WvrLog.log("page loaded " + webViewErrorCode);
        if (webViewErrorCode == 1000 && invitingFragment != null) {
            invitingFragment.onCubCoverViewShow();
            onVRPreViewVisibilityChanged(true);
        }
    }

    public void onVRPreViewVisibilityChanged(boolean show) {
    }

    public void onRequestAudioPermission(int from) {
    }

    public void onAudioPermissionResult(int from, int result) {
    }

    public void onWebViewCreated(WebView webView) {
    }

    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** An event of the room's page; "hangup" leaves the call. */
    public void onReceivedViewEvent(String event, String callback) {
        if ("hangup".equals(event)) {
            doFinish();
        }
    }

    public void onVRChattingFinished() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WVRManager.getInstance().removeVRStatusChangeListener(statusListener);
        resetPlayerAndVibrator();
        if (current == this) {
            current = null;
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    /** The page's bridge ("WVRChatNativeFunction"). */
    public class NativeFunction {
        @JavascriptInterface
        public void postMessage(String event, String callback) {
            runOnUiThread(() -> onReceivedViewEvent(event, callback));
        }
    }
}
