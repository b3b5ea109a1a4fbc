/*
 * Extends the conversation list with a status-bar spacer and one prompt banner above the list,
 * showing either a notification-settings tip or a Wechat binding tip. rebuildPrompt decides which
 * banner view fills promptContainer. updatePromptVisibility separately shows or hides that
 * container from the same VoiceNotification and WechatBindStatusManager checks. On resume both
 * run; tab show, the visibility hint and bind-status events refresh only visibility. The banner
 * buttons record the dismissal and then rebuild. promptContainer is looked up in initView, so the
 * prompt methods expect initView to have run with a view.
 */
package com.rentafen.android.decorate.ui.home.chat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.media.DeviceUtil;
import app.util.DeviceInfo;
import app.util.NotificationSettingsUtil;
import app.util.Tracker;

import com.android.gmacs.conversation.view.ConversationListFragment;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.WechatBindStatusManager;
import com.rentafen.android.decorate.ui.home.VoiceNotification;
import com.rentafen.android.decorate.ui.home.profile.BindWechatActivity;
import com.dortefen.wblog.WLog;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DensityUtil;

public class ChatTabFragment extends ConversationListFragment {
    public View statusBarView;
    /**
     * Holds at most one banner, since rebuildPrompt clears it before adding exactly one; stays
     * null if initView ran without a view.
     */
    public LinearLayout promptContainer;

    /**
     * Shows the container when either tip is due, whichever banner rebuildPrompt put inside it.
     */
    public void updatePromptVisibility() {
        boolean shouldShowPromptView =
                VoiceNotification.INSTANCE.checkShouldShowNotificationTips()
                || WechatBindStatusManager.getInstance().shouldShowBindTips();
        setPromptContainerVisible(shouldShowPromptView);
    }

    public final void rebuildPrompt() {
        // Cleared first so repeated calls, on every resume and every dismissal, do not stack
        // banners.
        promptContainer.removeAllViews();
        // When DeviceInfo.isOppo() is true, a due notification tip wins; otherwise a due bind tip
        // wins. For example, with both tips due and isOppo() false, the Wechat banner is built.
        // When neither is due the notification banner is still built, but updatePromptVisibility
        // then hides the container.
        if (VoiceNotification.INSTANCE.checkShouldShowNotificationTips() && DeviceInfo.isOppo()) {
            showNotificationPrompt();
        } else if (WechatBindStatusManager.getInstance().shouldShowBindTips()) {
            showWechatPrompt();
        } else {
            showNotificationPrompt();
        }
    }


    public final void initStatusBar() {
        statusBarView = getView().findViewById(R.id.status_bar_delegate);
        statusBarView.setVisibility(View.VISIBLE);
        // A zero height leaves the spacer's layout height unchanged.
        if (DeviceUtil.statusBarHeight != 0) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = DeviceUtil.statusBarHeight;
        }
    }

    public void setPromptContainerVisible(boolean visible) {
        if (promptContainer == null) {
            return;
        }
        if (visible) {
            promptContainer.setVisibility(View.VISIBLE);
        } else {
            promptContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Without a view neither lookup can run and promptContainer stays null, which
        // setPromptContainerVisible tolerates.
        if (getView() != null) {
        	initStatusBar();
            promptContainer = getView().findViewById(R.id.ll_conversation_hiddenview);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only visibility is refreshed here; banner content is rebuilt on resume or after a
        // dismissal.
        if (!hidden) {
            updatePromptVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event 28 is sent with the device brand added to its parameters by the filler.
        Tracker.trackEventWithFiller(28L, (params) -> {
            addPhoneBrandOnResume(params);
        });
        WLog.d(TAG, "PhoneInfo.isOppo() = " + DeviceInfo.isOppo());
        // Content is rebuilt before visibility is decided, so the container is shown with a banner
        // chosen from the current state.
        rebuildPrompt();
        updatePromptVisibility();
    }

    /**
     * Tracker filler callback; it and addPhoneBrandOnBind put DeviceInfo.brand under the
     * phoneBrand key of the map they are given.
     */
    public static void addPhoneBrandOnResume(Map map) {
        map.put("phoneBrand", DeviceInfo.brand);
    }

    public static void addPhoneBrandOnBind(Map map) {
        map.put("phoneBrand", DeviceInfo.brand);
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatBindStatusRefreshed(WechatBindStatusManager.BindStatusEvent event) {
        updatePromptVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers tabs that report visibility through this hint instead of onHiddenChanged.
        if (isVisibleToUser) {
            updatePromptVisibility();
        }
    }



    public final void showNotificationPrompt() {
        View notificationPrompt = View.inflate(getContext(), R.layout.layout_notification_prompt, null);
        // Full width and wrapped height, whereas the Wechat banner uses a fixed 58dp height.
        promptContainer.addView(notificationPrompt, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        notificationPrompt.findViewById(R.id.tv_open_notification).setOnClickListener(
                view -> onOpenNotificationClicked(view));
        notificationPrompt.findViewById(R.id.tv_hide_prompt).setOnClickListener(
                view -> onHideNotificationClicked(view));
    }

    public final void showWechatPrompt() {
        View view = View.inflate(getContext(), R.layout.layout_wechat_prompt, null);
        promptContainer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(getContext(), 58)
        ));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onClosePromptClicked(v));
        view.findViewById(R.id.tv_bind_wechat).setOnClickListener(v -> openBindWechat(v));
    }

    private void openBindWechat(View view) {
        Tracker.trackEventWithFiller(29L, (params) -> {
            addPhoneBrandOnBind(params);
        });
        Intent intent = new Intent(getContext(), BindWechatActivity.class);
        startActivity(intent);
    }

    /**
     * The bind tip is recorded before the rebuild, so the rebuild and visibility check that follow
     * see it; if the notification tip is still due the container reappears with that banner.
     */
    private void onClosePromptClicked(View view) {
        setPromptContainerVisible(false);
        WechatBindStatusManager.getInstance().markTipsShown();
        rebuildPrompt();
        updatePromptVisibility();
    }

    /**
     * No rebuild here; the container stays hidden until the next resume, tab show or bind-status
     * event, such as on returning from the settings screen.
     */
    private void onOpenNotificationClicked(View view) {
        setPromptContainerVisible(false);
        NotificationSettingsUtil.openNotificationSettings(getActivity());
        VoiceNotification.INSTANCE.markHasShownNotificationTipsToday();
    }

    /**
     * After the notification tip is recorded, the rebuild may fall through to the Wechat banner if
     * the bind tip is still due.
     */
    private void onHideNotificationClicked(View view) {
        setPromptContainerVisible(false);
        VoiceNotification.INSTANCE.markHasShownNotificationTipsToday();
        rebuildPrompt();
        updatePromptVisibility();
    }
}
