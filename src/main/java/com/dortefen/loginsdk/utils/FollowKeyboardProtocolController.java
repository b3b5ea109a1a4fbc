/*
 * Attaches a protocol bar with a checkbox to the bottom of an activity window and keeps it above
 * the soft keyboard. The constructor sets things up only when LoginSettings has protocols or the
 * gateway tip type is passed, and the initialized flag then guards the public methods. A global
 * layout listener on the decor view measures how much of the window lies below the visible frame
 * and uses that height as the bar's bottom margin. The same listener reports keyboard show or
 * hide, with a height, to the status listener, and fires an immediate or a delayed action to the
 * action listener. release removes the listener, any pending callback and the action listener.
 */
package com.dortefen.loginsdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.wmda.autobury.WmdaAgent;
import login2.LoginSettings;

/**
 * - 键盘弹出/收起回调监听
 * - 键盘收起过程中处理的独立任务定义
 * - 协议条框绑定输入框 bottomMargin 值进行位移
 * - 协议选中状态
 */
public final class FollowKeyboardProtocolController {
    public static final String TAG = "FollowKeyboardProtocolController";
    /**
     * 键盘状态监听
     */
    public KeyboardStatusListener statusListener;
    /**
     * 键盘动作回调监听
     */
    public keyboardListener actionListener;
    /**
     * 键盘弹出时立即回调的动作
     */
    public static int dismissAction = 1;
    /**
     * 键盘收起后延迟回调的动作
     */
    public static int pendingAction;
    /**
     * rootView 总高度
     */
    public int rootHeight = 0;
    /**
     * root view 可视区域
     */
    public Rect visibleFrame = new Rect();
    /**
     * The activity window's decor view, which holds both the layout listener and the protocol bar;
     * it stays null when the constructor does not initialize.
     */
    public ViewGroup rootView;
    /**
     * 协议内容布局
     */
    public LinearLayout protocolContainer;
    // 协议勾选框
    public CheckBox protocolCheckBox;
    // 协议文本
    public TextView protocolText;
    // 协议勾选区域容器
    public LinearLayout protocolCheckContainer;

    /**
     * True only when the constructor's protocol check passed; refreshProtocols, setChecked,
     * isChecked, release and refreshLayout do nothing while it is false.
     */
    public volatile boolean initialized = false;

    /**
     * 键盘状态
     */
    @Keep
    public enum KeyboardStatus {
        /**
         * 隐藏
         */
        HIDE,
        /**
         * 显示
         */
        SHOW
    }

    @Keep
    public interface KeyboardStatusListener {
        /**
         * Called from the deferred layout work with SHOW when the computed keyboard height is
         * above 300 px and HIDE otherwise; the height is never negative.
         */
        void onKeyboardStatusChanged(KeyboardStatus keyboardStatus, int keyHeightValue);
    }

    /**
     * 键盘动作回调
     */
    @Keep
    public interface keyboardListener {
        /**
         * Receives dismissAction at once when the covered height reaches 300 px, or pendingAction
         * 100 ms after a layout in which it is below 300 px.
         */
        void onAction(int action);
    }

    public FollowKeyboardProtocolController(@NonNull Activity activity, final Bundle bundle, final int gatewayTips) {
        // && binds tighter than ||, so setup runs when the settings list is non-empty, or whenever
        // gatewayTips equals GATEWAY_TIPS even with no settings protocols.
        if (LoginSettings.getProtocols() != null && LoginSettings.getProtocols().size() > 0 || gatewayTips == LoginProtocolController.GATEWAY_TIPS) {
            rootView = (ViewGroup) activity.getWindow().getDecorView();
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            // The listener runs on later layout passes, by which time initProtocolView has set
            // protocolContainer, which it reads.
            vto.addOnGlobalLayoutListener(layoutListener);
            initProtocolView(activity);
            // The flag is set before the text is filled so that later refreshProtocols calls are
            // accepted even if parseCompact returns early.
            initialized = true;
            new LoginProtocolController().parseCompact(bundle, protocolText, gatewayTips);
        } else {
            LOGGER.d(TAG, "协议数据为 null");
            initialized = false;
        }
    }

    public void clearActionListener() {
        this.actionListener = null;
    }

    /**
     * 初始化 protocolContainer
     */
    public final void initProtocolView(@NonNull Activity activity) {
        // A host layout may already contain the container; then only its text and checkbox are
        // reused, no click or check listeners are attached and protocolCheckContainer stays null.
        protocolContainer = (LinearLayout) rootView.findViewById(R.id.protocol_container);
        // 当前库管理 & 展示隐私条框
        if (null == protocolContainer) {
            // Inflated with no parent, so the layout params are built explicitly before adding it
            // to the decor view.
            View privacyRoot = LayoutInflater.from(activity).inflate(R.layout.loginsdk_protocol_view, null, false);
            protocolContainer = (LinearLayout) privacyRoot
                    .findViewById(R.id.protocol_container);
            protocolCheckContainer = (LinearLayout) privacyRoot
                    .findViewById(R.id.protocol_check_container);
            protocolText = (TextView) privacyRoot.findViewById(R.id.protocol_txt);
            protocolCheckBox = (CheckBox) privacyRoot.findViewById(R.id.protocol_check);
            protocolCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    LOGGER.d(TAG, "onCheckedChanged :" + isChecked);
                    LoginSettings.setLogEnabled(isChecked);
                }
            });
            // Taps anywhere in the check area flip the checkbox, which in turn fires its
            // checked-change listener.
            protocolCheckContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    protocolCheckBox.setChecked(!protocolCheckBox.isChecked());

                }
            });
            // Bottom gravity with 37 dp side margins pins the bar to the window bottom; the layout
            // listener later lifts it through protocolContainer's bottom margin.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
            ((FrameLayout.LayoutParams) params).leftMargin = DisplayUtils.dip2px(activity, 37.0F);
            ((FrameLayout.LayoutParams) params).rightMargin = DisplayUtils.dip2px(activity, 37.0F);
            rootView.addView(privacyRoot, params);
        } else {
            protocolText = (TextView) protocolContainer.findViewById(R.id.protocol_txt);
            protocolCheckBox = (CheckBox) protocolContainer.findViewById(R.id.protocol_check);
        }
    }


    /**
     * Rebuilds the protocol text for a new bundle or tip type, for example after the gateway type
     * changes.
     */
    public void refreshProtocols(Bundle bundle, int gatewayTips) {
        if (!initialized) {
            LOGGER.d(TAG, "协议数据为 null not init");
            return;
        }
        LoginProtocolController protocolController = new LoginProtocolController();
        protocolController.parseCompact(bundle, protocolText, gatewayTips);
    }

    /**
     * 注册键盘状态监听
     */
    public void setStatusListener(KeyboardStatusListener l) {
        statusListener = l;
    }

    public void setActionListener(keyboardListener l) {
        actionListener = l;
    }


    /**
     * A programmatic change still triggers the checked-change listener when the state actually
     * changes.
     */
    public void setChecked(boolean checked) {
        if (!initialized) {
            LOGGER.d(TAG, "协议数据为 null not init");
            return;
        }
        if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(checked);
        }
    }

    /**
     * 移除监听
     */
    public void release() {
        // The status listener is left set; only the action listener is cleared.
        if (!initialized) {
            LOGGER.d(TAG, "协议数据为 null not init");
            return;
        }
        rootView.removeCallbacks(actionRunnable);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.removeOnGlobalLayoutListener(layoutListener);
        clearActionListener();
    }

    /**
     * Reads actionListener and the static pendingAction when it runs, so clearing the listener
     * before the delay ends turns it into a no-op.
     */
    public Runnable actionRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionListener != null) {
                actionListener.onAction(pendingAction);
            }
        }
    };

    /**
     * 获取键盘状态监听
     */
    public KeyboardStatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * Returns false both before initialization and when no checkbox was found.
     */
    public boolean isChecked() {
        if (!initialized) {
            LOGGER.d(TAG, "协议数据为 null not init");
            return false;
        }
        if (protocolCheckBox != null) {
            return protocolCheckBox.isChecked();
        }
        return false;
    }


    /**
     * Acts only when the visible frame differs from the last one stored, so a layout pass caused
     * by its own margin change finds an equal frame and stops there.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            rootView.getWindowVisibleDisplayFrame(frame);
            if (!frame.equals(visibleFrame)) {
                visibleFrame = frame;
                rootHeight = rootView.getHeight();
                // The measurements are used from a posted task rather than inside the layout
                // callback; it reads the fields when it runs, so a newer frame stored before then
                // is the one used.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 可视区域以下被遮挡的高度，作为协议条框的 bottomMargin
                        int marginBottom = rootHeight - visibleFrame.height() - visibleFrame.top;
                        marginBottom = Math.max(marginBottom, 0);
                        if (actionListener != null) {
                            // Below 300 px the keyboard counts as closed and the pending action is
                            // delayed 100 ms; otherwise any queued delayed action is cancelled and
                            // dismissAction is sent right away.
                            if (marginBottom < 300) {
                                rootView.postDelayed(actionRunnable, 100);
                            } else {
                                rootView.removeCallbacks(actionRunnable);
                                actionListener.onAction(dismissAction);
                            }
                        }
                        LOGGER.d(TAG, "rootTotalHeight=" + rootHeight + " , " + "marginBottom=" + marginBottom + " , " +
                                "visibleHeight=" + visibleFrame.height() + " , top=" + visibleFrame.top);
                        // Assumes the container's params are FrameLayout.LayoutParams.
                        FrameLayout.LayoutParams privacyLp = (FrameLayout.LayoutParams) protocolContainer
                                .getLayoutParams();
                        // 值变化才进行布局变化
                        if (privacyLp.bottomMargin != marginBottom) {
                            privacyLp.bottomMargin = marginBottom;
                            protocolContainer.setLayoutParams(privacyLp);
                        }
                        // The container's context is cast to Activity for the status bar and
                        // screen height lookups.
                        int statusHeight = DeviceUtils.getStatusBarHeight((Activity) protocolContainer.getContext());
                        int navHeight = DeviceUtils.getNavigationBarHeight(protocolContainer.getContext());
                        // 输入法实际高度 = 屏幕高度 - 可视高度 - 状态栏高度 - 底部虚拟导航栏高度
                        int keyHeight = DeviceUtils.getScreenHeight((Activity) protocolContainer.getContext()) - visibleFrame.height() - statusHeight - navHeight;
                        if (keyHeight < 0) {
                            keyHeight = 0;
                        }
                        LOGGER.d(TAG, "keyboardHeght:" + keyHeight);
                        if (statusListener != null) {
                            if (keyHeight > 300) {
                                statusListener.onKeyboardStatusChanged(KeyboardStatus.SHOW, keyHeight);
                            } else {
                                statusListener.onKeyboardStatusChanged(KeyboardStatus.HIDE, keyHeight);
                            }
                        }
                    }
                });
            }
        }
    };

    public boolean isInitialized() {
        return initialized;
    }


    /**
     * Forces a layout pass, so the listener re-checks the visible frame; it acts only if the frame
     * changed.
     */
    public void refreshLayout() {
        if (!initialized) {
            return;
        }
        rootView.requestLayout();
    }
}
