/*
 * Shows a themed, animated prompt dialog with a message, a clickable image, a filtered text input
 * and two buttons, and reports clicks to an ActionListener along with a payload the caller sets.
 * show starts the enter animation and posts a task that focuses the input and raises the keyboard
 * 500 ms later. dismiss only starts the exit animation, and onAnimationEnd is what actually closes
 * the window. The host activity, the payload and the input's text watcher are dropped when the
 * window detaches, and the activity and watcher are taken back when it attaches again.
 */
package com.dortefen.loginsdk.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.views.base.NativeLoadingLayout;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import threading.ThreadUtils2;

import app.media.ChatIntentFactory;

/**
 * The dialog is its own click listener for the buttons, the image and the unable link, and its own
 * listener for both animations, though it acts only on the exit animation's end.
 */
public class AuthenticationDialog extends Dialog implements
        View.OnClickListener, Animation.AnimationListener {


    /**
     * content section
     */
    public NativeLoadingLayout loadingLayout;
    public View contentWrap;
    public View messageLayout;
    public TextView messageView;
    public TextView unableView;

    /**
     * button bar
     */
    public View buttonPanel;
    public Button positiveButton;
    public Button negativeButton;
    public View leftSpacer;
    public View rightSpacer;
    public View dividerView;

    public Animation enterAnimation;
    public Animation exitAnimation;

    public Activity activity;

    public View affirmView;
    public View refreshAffirmView;
    public EditText phoneInput;
    public TextView verifyTipView;

    public OnBackListener backListener;
    /**
     * Runs dismiss again from a posted task, so a close requested while the enter animation is
     * still running is retried every 100 ms until that animation has ended.
     */
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            LOGGER.d("hh", "runnable");
            dismiss();
        }
    };

    /**
     * Posted by show, so the window is up before focus and the keyboard are requested; it returns
     * early if the activity is gone, for example after onDetachedFromWindow has set it to null.
     */
    public Runnable showKeyboardTask = new Runnable() {

        @Override
        public void run() {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            AuthenticationDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            AuthenticationDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            phoneInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(phoneInput, 0);
        }
    };

    /**
     * Replaces the fixed default title that initViews sets.
     */
    public void setTitleRes(int titleId) {
        ((TextView) findViewById(R.id.title)).setText(titleId);
    }

    /**
     * The animations are loaded and wired before initViews runs. Touches outside the dialog do not
     * cancel it, so it closes only through the buttons, back or code.
     */
    public AuthenticationDialog(Activity activity) {
        super(activity, R.style.LoginSDK_RequestDialog);
        enterAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.loginsdk_dialog_enter);
        enterAnimation.setInterpolator(new interpolation.AnimationInterpolator());
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.loginsdk_dialog_out);
        exitAnimation.setAnimationListener(this);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        initViews(activity);
    }

    /**
     * Inflates the layout, adds it as content at full width with wrapped height, and binds every
     * view and click handler; each looked-up id has to exist in that layout, or the following cast
     * or setOnClickListener call fails on null.
     */
    public final void initViews(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.loginsdk_authentication_dialog, null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) findViewById(R.id.title)).setText("提示");
        contentWrap = findViewById(R.id.content_wrap);
        loadingLayout = (NativeLoadingLayout) findViewById(R.id.loading_dialog_content_layout);

        messageLayout = findViewById(R.id.message_layout);
        messageView = (TextView) findViewById(R.id.message);
        unableView = (TextView) findViewById(R.id.verified_img_unable);
        unableView.setOnClickListener(this);
        buttonPanel = findViewById(R.id.buttonPanel);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);

        leftSpacer = findViewById(R.id.leftSpacer);
        rightSpacer = findViewById(R.id.rightSpacer);
        dividerView = findViewById(R.id.dialog_btn_divider);

        affirmView = findViewById(R.id.get_affirm_view);
        refreshAffirmView = findViewById(R.id.refresh_affirm_view);
        verifyTipView = (TextView) findViewById(R.id.verify_tip);
        affirmView.setOnClickListener(this);
        phoneInput = (LoginAutoClearEditView) findViewById(R.id.affirm_retrieve_phone);
        // Removed again in onDetachedFromWindow and added back in onAttachedToWindow.
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    /**
     * A null bitmap leaves the image that is already shown.
     */
    public void setAffirmImage(Bitmap bmp) {
        if (null != bmp) {
            ((ImageView) findViewById(R.id.get_affirm_view)).setImageBitmap(bmp);
        }
    }


    /**
     * Does nothing while the host activity is finishing. If an animation is still running on the
     * dialog layout, it retries after 100 ms only when that animation is the enter animation, so a
     * second dismiss during the exit animation is dropped. Otherwise it plays the exit animation,
     * and the window closes in onAnimationEnd.
     */
    @Override
    public void dismiss() {
        if (!isActivityAlive()) {
            return;
        }
        LOGGER.d("zzp", "dismiss");
        if (!isAnimationDone()) {
            if (findViewById(R.id.dialog_layout).getAnimation() == enterAnimation) {
                ThreadUtils2.postDelayed(dismissTask, 100);
            }
            return;
        }
        // reset lets the same exitAnimation instance play again on a later show and dismiss cycle.
        exitAnimation.reset();
        findViewById(R.id.dialog_layout).startAnimation(exitAnimation);
    }

    /**
     * Hiding uses INVISIBLE, which keeps the view's layout space, and stops the animation; show
     * must not be null because it is unboxed.
     */
    public void setRefreshAnimation(Animation refreshAnimation, Boolean show) {
        if (show) {
            refreshAffirmView.setVisibility(View.VISIBLE);
            refreshAffirmView.startAnimation(refreshAnimation);
        } else {
            refreshAffirmView.setVisibility(View.INVISIBLE);
            refreshAffirmView.clearAnimation();
        }
    }

    public void setBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setUnableVisible(Boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        unableView.setVisibility(visibility);
    }

    /**
     * Clears the input on every call, whether the tip is being shown or hidden.
     */
    public void setVerifyTip(Boolean show, String content) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;

        verifyTipView.setVisibility(visibility);
        phoneInput.setText("");
        verifyTipView.setText(content);
    }


    /**
     * Handed unchanged to each ActionListener callback; onDetachedFromWindow sets it to null.
     */
    public Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * True when no animation is attached to the dialog layout or the attached one has ended;
     * dismiss relies on this so it does not cut an animation short.
     */
    public final boolean isAnimationDone() {
        Animation contentAnim = findViewById(R.id.dialog_layout).getAnimation();
        return contentAnim == null || contentAnim.hasEnded();
    }

    public void clearInput() {
        phoneInput.setText("");
        verifyTipView.setText("");
    }

    public String getInputText() {
        // The text has already been passed through filterInput by phoneWatcher.
        return phoneInput.getText().toString();
    }

    /**
     * Each callback receives the current payload. Only onNegative replaces a default action, the
     * dismiss that onClick falls back to when no listener is set.
     */
    public static interface ActionListener {
        void onPositive(Object payload);

        void onNegative(Object payload);

        void onUnable(Object payload);

        void onAffirm(Object payload);
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Calls Dialog's own dismiss so this class's override, which would start the exit animation
     * again, is bypassed.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == exitAnimation) {
            LOGGER.d("zzp", "onAnimationEnd.......");
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AuthenticationDialog.super.dismiss();
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * A back listener that returns true consumes the press. Otherwise the default handling runs
     * only while the host is alive, and Dialog cancels through dismiss, so the exit animation
     * still plays.
     */
    @Override
    public void onBackPressed() {
        if (null != backListener && backListener.onBack()) {
            return;
        }

        if (isActivityAlive()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // Every click is reported to WmdaAgent before it is dispatched.
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.positiveButton) {
            if (null != actionListener) {
                actionListener.onPositive(payload);
            }
        } else if (v.getId() == R.id.negativeButton) {
            if (null != actionListener) {
                actionListener.onNegative(payload);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.get_affirm_view) {
            if (null != actionListener) {
                actionListener.onAffirm(payload);
            }
        } else if (v.getId() == R.id.verified_img_unable) {
            if (null != actionListener) {
                actionListener.onUnable(payload);
            }
        }
    }

    /**
     * While this is null, clicks on the positive button, the image and the unable link do nothing.
     */
    public ActionListener actionListener;

    public final TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Rewrites the text only when filtering changed it, so the callback that setText triggers
        // finds nothing to change and the recursion stops; the cursor is then moved to the end.
        // Example: typing "ab-1 " becomes "ab1".
        @Override
        public void afterTextChanged(Editable edit) {
            String origin = phoneInput.getText().toString();
            String filtered = filterInput(origin);
            if (!origin.equals(filtered)) {
                phoneInput.setText(filtered);
                phoneInput.setSelection(filtered.length());
            }
        }
    };

    /**
     * Trims, removes every character outside the kept set, then trims again. A null str throws
     * from trim. Example: " 1 2 " trims to "1 2", and removing the space leaves "12".
     */
    public static String filterInput(String str) throws PatternSyntaxException {
        final String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // keep only letters, digits and CJK characters
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str.trim());
        return m.replaceAll("").trim();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes back what onDetachedFromWindow dropped, so a dialog shown again filters its input
        // and drives the keyboard as on its first show; the payload is set anew with setPayload.
        this.activity = ChatIntentFactory.unwrapActivity(getContext());
        // Removing the watcher first keeps only one registration, because the constructor has
        // already added it before the first attach.
        phoneInput.removeTextChangedListener(phoneWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once this is null, a showKeyboardTask that is still pending returns early, and so do
        // hideKeyboard and showKeyboard.
        this.activity = null;
        this.payload = null;
        if (phoneInput != null) {
            phoneInput.removeTextChangedListener(phoneWatcher);
        }
    }

    public EditText getPhoneInput() {
        return phoneInput;
    }

    public void hideKeyboard() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        DeviceUtils.hideSoftInputFromWindow(activity, phoneInput);
    }

    /**
     * A context that does not unwrap to an Activity counts as alive. Only a null context or a
     * finishing activity gives false.
     */
    public final boolean isActivityAlive() {
        if (getContext() == null) {
            return false;
        }

        Activity host = ChatIntentFactory.unwrapActivity(getContext());
        return host == null || !host.isFinishing();
    }

    public void showKeyboard() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This changes the host activity's window, not the dialog's window.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (phoneInput != null) {
            phoneInput.requestFocus();
            imm.showSoftInput(phoneInput, 0);
        }
    }

    @Override
    public void show() {
        if (!isActivityAlive()) {
            return;
        }

        // super.show normally leaves the dialog showing, so the enter animation starts at once.
        // The setAnimation branch only attaches the animation without starting it.
        super.show();

        enterAnimation.reset();
        if (isShowing()) {
            findViewById(R.id.dialog_layout).startAnimation(enterAnimation);
        } else {
            findViewById(R.id.dialog_layout).setAnimation(enterAnimation);
        }
        ThreadUtils2.postDelayed(showKeyboardTask, 500);
    }
}
