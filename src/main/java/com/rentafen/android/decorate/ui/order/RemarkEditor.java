/*
 * Builds the remark-input view shown through an EditableDialog. The text is prefilled, capped at
 * 500 chars, and Publish is enabled only while it is non-empty. Publish hands the text to
 * Listener.editRemark; Cancel or dismissing the dialog opens a confirmation dialog whose cancel
 * button calls Listener.dismiss. A window-layout listener also tracks keyboard visibility, and its
 * callback here only logs the change.
 */
package com.rentafen.android.decorate.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.dialog.TextEditTextView;
import com.rentafen.android.decorate.databinding.LayoutInputRemarkBinding;
import com.dortefen.wblog.WLog;

import app.dialog.EditableDialog;

import util.DensityUtil;

public class RemarkEditor implements EditableDialog {

    /**
     * Set through setListener; while null, Publish and cancel confirmation do nothing beyond
     * closing the confirmation dialog.
     */
    public Listener listener;

    public LayoutInputRemarkBinding binding;
    public FragmentActivity activity;
    /**
     * Time the last confirmation dialog was opened, used to ignore repeat requests within one
     * second.
     */
    public long lastClickTime;
    /**
     * Last keyboard state seen by the layout listener; the callback fires only when a new reading
     * differs.
     */
    public boolean keyboardVisible = false;

    public RemarkEditor(FragmentActivity activity, String content) {
        this.activity = activity;
        initView(activity, content);
    }

    private void onSaveClick(View v) {
        if (listener != null) {
            listener.editRemark(binding.etContent.getText());
        }
    }

    private void onCancelClick(View v) {
        showCancelDialog();
    }

    @Override
    public void onDismiss() {
        showCancelDialog();
    }


    public final void initView(FragmentActivity activity, String remark) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_input_remark, null, false);
        binding.etContent.setText(remark);
        // No message is given, so the filter's default toast text is used when the limit is hit.
        binding.etContent.setFilters(new InputFilter[]{new MaxLengthInputFilter(500, activity)});
        // Puts the cursor at the end; remark must be non-null, as length() is called on it.
        binding.etContent.setSelection(remark.length());
        // The watcher fires only on later edits, so the initial Publish state for an empty remark
        // is set here.
        if (remark.isEmpty()) {
            binding.btnPublish.setEnabled(false);
        }
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the nickname screen, whitespace alone counts as content here.
                binding.btnPublish.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.btnPublish.setOnClickListener(this::onSaveClick);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        addKeyboardListener(activity, new KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible, int windowBottom) {
                WLog.d("BookingOrderDetailActivity", "onSoftKeyBoardVisible() called with: visible = [" + visible + "], windowBottom = [" + windowBottom + "]");
            }
        });
    }

    @Override
    public View getRoot() {
        return binding.getRoot();
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void showCancelDialog() {
        // Debounce: a cancel click followed by a dismiss 300 ms later opens only one confirmation
        // dialog.
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        binding.etContent.requestFocus();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_cancel_confirm, null);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The window is taken from the created dialog so its position can be set before show().
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        // With top gravity set below, the dialog sits 200 dp down from the top of the screen.
        attributes.y = DensityUtil.dpToPx(activity, 200);
        window.setAttributes(attributes);
        window.setGravity(Gravity.TOP);
        dialog.show();
        // Continue only closes the confirmation, leaving the editor open with its text.
        view.findViewById(R.id.tv_continue).setOnClickListener((v) -> dismissDialog(dialog, v));
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            onCancelConfirm(dialog, v);
        });
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onCancelConfirm(AlertDialog dialog, View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.dismiss();
        }
    }

    @Override
    public TextEditTextView getEditView() {
        return binding.etContent;
    }


    /**
     * Example: decor height 2000 px and visible height 1200 px give a ratio of 0.6, below 0.8, so
     * the keyboard counts as shown with windowBottom 800.
     */
    public void addKeyboardListener(Activity activity, final KeyboardVisibilityListener visibilityListener) {
        final View decorView = activity.getWindow().getDecorView();
        // 获取当前窗口实际的可见区域
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                int windowBottom = height - visibleHeight;
                boolean visible = (double) visibleHeight / height < 0.8;
                // Only changes are reported; the state is updated on every layout pass.
                if (visible != keyboardVisible) {
                    visibilityListener.onVisibilityChanged(visible, windowBottom);
                }
                keyboardVisible = visible;
            }
        };
        // Registered at once, and again on each attach; removing first in onViewAttachedToWindow
        // keeps it from being added twice.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // On detach the decor view stops calling back into this editor.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    /**
     * Callbacks for the owner: dismiss after the user confirms cancelling, editRemark with the
     * current text when Publish is pressed.
     */
    public interface Listener {
        void dismiss();

        void editRemark(CharSequence text);
    }
}
