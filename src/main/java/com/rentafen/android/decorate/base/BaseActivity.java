/*
 * Base activity that adds swipe-to-go-back, a shared progress dialog, guarded toasts and an
 * app-wide exit signal. onCreate registers a local-broadcast receiver for EXIT_ACTION and creates
 * the SwipeBackHelper, onPostCreate attaches its layout, and onDestroy releases both. The paused
 * flag, kept by onResume and onPause, changes what the back key does. Any method that touches
 * dragBackHelper needs onCreate to have run first.
 */
package com.rentafen.android.decorate.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.gmacs.dragback.SwipeBackHelper;
import com.rentafen.broker.widget.BrokerProgressDialog;
import com.fenlenia.lib.util.ToastUtils2;

public class BaseActivity extends AppCompatActivity {
    /**
     * A local broadcast with this action finishes every instance whose exit receiver is still
     * registered.
     */
    public static final String EXIT_ACTION = "com.rentafen.android.decorate.exit";

    protected final String TAG = getClass().getSimpleName();
    protected final String progressDialogTag = "default-progress-dialog-tag";

    private SwipeBackHelper dragBackHelper;

    /**
     * There is one dialog per activity, and each show call reuses this same instance.
     */
    protected BrokerProgressDialog progressDialog = new BrokerProgressDialog();
    protected boolean paused;
    protected BroadcastReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerExitReceiver();

        dragBackHelper = new SwipeBackHelper(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        dragBackHelper.attachLayout();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // When the normal lookup misses, the swipe-back helper is asked instead. Before onCreate
        // the helper is null, so the plain null result is returned.
        if (v == null && dragBackHelper != null) {
            return dragBackHelper.findViewById(id);
        }
        // This is an unchecked cast, so a wrong T only fails where the caller uses the view.
        return (T) v;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dragBackHelper.onActivityDestroy();
        // The field is null only if a subclass overrides registerExitReceiver without setting it.
        if (null != exitReceiver) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
        }
    }

    /**
     * 用于是否允许滑动退出。
     */
    public void setDragBackEnabled(boolean enabled) {
        dragBackHelper.setGestureEnabled(enabled);
    }

    public void finishDragBack() {
        dragBackHelper.hideShadow();
    }

    @Override
    public void onBackPressed() {
        // While paused the activity finishes at once. Otherwise the top support fragment is popped
        // first, and only when nothing was popped is the drag-back shadow hidden.
        if (paused) {
            finish();
        } else {
            if (!getSupportFragmentManager().popBackStackImmediate())
                finishDragBack();
        }
    }

    protected void showProgressDialog() {
        // Both show methods use the framework fragment manager, not the support one used elsewhere
        // in this class.
        progressDialog.show(getFragmentManager(), progressDialogTag);
    }

    protected void showProgressDialogWithTag(String tag) {
        progressDialog.show(getFragmentManager(),tag);
    }

    protected void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public boolean isActivityDead() {
        // Returns true once the support fragment manager is destroyed or the activity is
        // finishing, and both toast methods then show nothing.
        return getSupportFragmentManager().isDestroyed() || isFinishing();
    }

    public void showShortToast(String msg) {
        if (isActivityDead()) return;
        ToastUtils2.showToastCenter(this, msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        if (isActivityDead()) return;
        ToastUtils2.showToast(this, msg, Toast.LENGTH_LONG);
    }

    protected void registerExitReceiver() {
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Broadcasts without an action are ignored.
                if (action == null) return;

                switch (action) {
                    case EXIT_ACTION:
                        finish();
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(EXIT_ACTION);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(exitReceiver, filter);
    }

}
