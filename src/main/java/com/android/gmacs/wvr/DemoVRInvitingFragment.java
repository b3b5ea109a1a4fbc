package com.android.gmacs.wvr;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wblog.WLog;
import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;
import com.dortefen.wvrchat.kit.BaseVRInvitingFragment;

import app.lannetec.LanneTecManager;

import java.lang.ref.WeakReference;

public class DemoVRInvitingFragment extends BaseVRInvitingFragment {

    public static final int MSG_TIMEOUT = 1001;

    public TextView actionText;

    public NetworkImageView avatarView;

    public TextView nameText;

    public Button refuseButton;

    public Button acceptButton;

    public TimeoutHandler timeoutHandler;

    /**
     * Centres each button in its own half of the screen. The margin is (screenWidth / 2 -
     * refuseWidth) / 2, so a 1080 px screen and a 300 px button give (540 - 300) / 2 = 120 px. The
     * accept button reuses the margin measured from the refuse button.
     */
    public final void layoutButtons() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        RelativeLayout.LayoutParams refuseParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams acceptParams;

        // The label is set before measuring so the measured width matches the text shown.
        refuseButton.setText(R.string.invited_refuse);
        actionText.setText(R.string.audio_vr_chat_invited);
        acceptButton.setVisibility(View.VISIBLE);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation") Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int width = screenWidth / 2;

        // An UNSPECIFIED spec gives the button's natural width before any layout pass has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        refuseButton.measure(w, h);
        int refuseButtonWidth = refuseButton.getMeasuredWidth();

        int leftScreenPadding = (width - refuseButtonWidth) / 2;
        refuseParams.leftMargin = leftScreenPadding;
        refuseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        refuseButton.setLayoutParams(refuseParams);

        acceptParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        acceptParams.rightMargin = leftScreenPadding;
        acceptParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        acceptButton.setLayoutParams(acceptParams);
    }

    /**
     * Can be called from the async user-info callback, so view updates are posted to the UI
     * thread.
     */
    public final void showSenderInfo(final WVRCallCommand command) {
        Activity activity = getActivity();
        if (null == activity || null == command) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WVRUserInfo senderInfo = command.getSenderInfo();
                nameText.setText(senderInfo.getUserName());
                Resources res = getResources();
                int avatarSize = res.getDimensionPixelOffset(R.dimen.audio_avatar_size);
                String avatarUrl = appendSizeParams(senderInfo.getAvatar(), avatarSize, avatarSize);
                avatarView.setImageUrl(avatarUrl);
            }
        });
    }

    public final void initView() {
        View view = getView();
        if (null == view) {
            return;
        }
        avatarView = (NetworkImageView) view.findViewById(R.id.iv_audio_invite_avatar);
        nameText = (TextView) view.findViewById(R.id.tv_audio_invite_name);
        refuseButton = (Button) view.findViewById(R.id.btn_refuse);
        acceptButton = (Button) view.findViewById(R.id.btn_accept);
        actionText = (TextView) view.findViewById(R.id.tv_audio_action);
        // The command is captured once, and both click handlers and the timeout use this same
        // instance.
        final WVRCallCommand currentCommand = getCurrentCommand();
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // Cancels the pending timeout so it cannot refuse the call after the user has
                // already answered.
                if (null != currentCommand && currentCommand.isChannelWMRTC()) {
                    if (null != timeoutHandler) {
                        timeoutHandler.removeMessages(MSG_TIMEOUT);
                    }
                }
                doRefuse();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                if (null != currentCommand && currentCommand.isChannelWMRTC()) {
                    if (null != timeoutHandler) {
                        timeoutHandler.removeMessages(MSG_TIMEOUT);
                    }
                }
                doAccept();
            }
        });
        if (null != currentCommand) {
            if (currentCommand.isChannelWMRTC()) {
                WLog.d("WVRChat", "wmrtc time out tick");
                // Only WMRTC calls get a timeout: after 120 * 1000 = 120000 ms (two minutes) with
                // no answer, the call is refused.
                timeoutHandler = new TimeoutHandler(this);
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 120 * 1000);
            }
            layoutButtons();
            WVRUserInfo senderInfo = currentCommand.getSenderInfo();
            showSenderInfo(currentCommand);
            // Whatever the command carries is shown first, then filled in again when the contact
            // lookup returns.
            if (TextUtils.isEmpty(senderInfo.getUserName()) || TextUtils.isEmpty(senderInfo.getAvatar())) {
                // 昵称为空，或头像为空时，从gmacs获取
                WVRUserInfo toInfo = currentCommand.getToInfo();
                // The client is chosen by the recipient's id and source, while the lookup is for
                // the sender.
                ContactsManager contactsManager = LanneTecManager.getInstance().getClient(toInfo.getUserId(), toInfo.getSource()).getContactsManager();
                contactsManager.getUserInfoAsync(senderInfo.getUserId(), senderInfo.getSource(), new UserInfoCallback(this));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by this point, so initView finds it through getView().
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wvr_demo_fragment_audio_invite, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(null != timeoutHandler) {
            // Drops any pending timeout so it cannot fire after detach.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds the sized avatar URL. An empty or null key gives "". If the last '/' is at or after
     * the last '?', the final path segment has no query, so one is started with '?'. Otherwise the
     * size is appended with '&'. For example, "a/b.jpg" with 96 becomes "a/b.jpg?h=96&w=96", and
     * "a/b.jpg?x=1" becomes "a/b.jpg?x=1&h=96&w=96". With neither character present, both indexes
     * are -1 and '?' is used.
     */
    public static String appendSizeParams(String key, int h, int w) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.lastIndexOf('/') >= key.lastIndexOf('?')) {
            key += "?h=" + h + "&w=" + w;
        } else {
            key += "&h=" + h + "&w=" + w;
        }
        return key;
    }

    /**
     * Holds the fragment weakly so a two-minute delayed message does not keep it alive. The
     * handler runs on the looper of the thread that creates it.
     */
    public static class TimeoutHandler extends Handler {
        public final WeakReference<DemoVRInvitingFragment> fragmentRef;

        public TimeoutHandler(DemoVRInvitingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                DemoVRInvitingFragment fragment = fragmentRef.get();
                if (null == fragment || fragment.isDetached()) {
                    return;
                }
                WLog.d("WVRChat", "wmrtc  response time out， doRefuse");
                fragment.doRefuse();
            }
        }
    }


    public static class UserInfoCallback implements ContactsManager.GetUserInfoCb {
        public final WeakReference<DemoVRInvitingFragment> fragmentRef;

        public UserInfoCallback(DemoVRInvitingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void done(int code, String msg, UserInfo userInfo) {
            DemoVRInvitingFragment fragment = fragmentRef.get();
            if (null == fragment || fragment.isDetached()) {
                return;
            }
            WVRCallCommand currentCommand = fragment.getCurrentCommand();
            if (null == currentCommand) {
                return;
            }
            WVRUserInfo senderInfo = currentCommand.getSenderInfo();
            // Results for any other user are ignored; both id and source must match. Sender info
            // is updated in place and then rendered again.
            if (senderInfo.getUserId().equals(userInfo.getId()) && senderInfo.getSource() == userInfo.getSource()) {
                senderInfo.setAvatar(userInfo.getAvatar());
                senderInfo.setUserName(userInfo.getName());
            } else {
                return;
            }
            fragment.showSenderInfo(currentCommand);
        }
    }
}
