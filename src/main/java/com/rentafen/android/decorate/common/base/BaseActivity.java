/*
 * Base activity that wraps each screen's layout in a shared frame of status-bar spacer, title bar
 * and content container, and adds swipe-back, an exit broadcast, toasts and a progress dialog.
 * onCreate registers a local receiver for EXIT_ACTION and builds the SwipeBackHelper, which
 * onPostCreate attaches and onDestroy removes from its stack. Subclasses set isTranslucentBar,
 * setTitleBarDelegateResId or requestWindowNoTitle before setMyContentView, because that method
 * reads those values once to decide which bars to add. isBackground is set by onPause and cleared
 * by onResume, and changes how back is handled.
 */
package com.rentafen.android.decorate.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.StatusBarUtil;
import app.util.ToastUtil;

import com.rentafen.android.decorate.common.R;
import com.rentafen.android.decorate.common.widget.ProgressDialogFragment;
import com.rentafen.android.decorate.common.widget.TitleBar;
import com.dortefen.house.unify.App;
import com.dortefen.house.unify.utils.UIUtils;
import com.dortefen.wblog.WLog;

import keyboard.KeyboardUtil;
import swipeback.SwipeBackHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Local broadcast action that makes each live BaseActivity finish, since every instance
     * registers for it in onCreate and unregisters in onDestroy.
     */
    public static final String EXIT_ACTION = "com.rentafen.android.decorate.exit";
    protected final String TAG = this.getClass().getSimpleName();
    protected final String DEFAULT_PROGRESS_DIALOG_TAG = "default-progress-dialog-tag";
    protected View mStatusBar;
    protected TitleBar mTitleBar;
    protected FrameLayout mContentContainer;
    // 设置显示view
    protected View mTitleBarDelegate;
    // 该属性用于判断是否含透明栏
    protected boolean isTranslucentBar = false;
    protected BroadcastReceiver exitBroadcastReceiver;
    /**
     * True from onPause until the next onResume; while true, onBackPressed finishes at once
     * instead of popping fragments.
     */
    protected boolean isBackground;
    private ProgressDialogFragment progressDialog;
    /**
     * Layout resource used in place of the default title bar when nonzero; only setMyContentView
     * reads it, so it must be set before that call.
     */
    private int titleBarDelegateResId;
    /**
     * Set by requestWindowNoTitle; when true, setMyContentView adds no title bar, hides the status
     * spacer and clears the content's top margin.
     */
    private boolean mIsNoTitle = false;
    //滑动返回 工具类
    private SwipeBackHelper mHelper;

    /**
     * 状态栏设置为透明色和白底黑色字体
     */
    public void changeStatusBar() {
        // The light status bar flag exists only from API 23 (M), so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTranslucentStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void dismissProgressDialog() {
        // Dismiss is issued only while the dialog fragment is attached to a fragment manager, so
        // calling this with no dialog shown does nothing.
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    @Override

    public <T extends View> T findViewById(int id) {
        // When the activity's own hierarchy has no view with this id, the lookup is retried
        // through the swipe-back helper; before onCreate creates mHelper a miss returns null.
        T v = super.findViewById(id);

        if (v == null && mHelper != null) {
            return mHelper.findView(id);
        }

        return v;
    }

    public boolean isDestroyedOrFinishing() {
        // Checks the fragment manager's destroyed state rather than Activity.isDestroyed, and also
        // covers the finishing window, so toasts are dropped once the screen is going away.
        return getSupportFragmentManager().isDestroyed() || isFinishing();
    }

    public void longToast(String message) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        ToastUtil.showToast(this, message, Toast.LENGTH_LONG);
    }

    @Override
    public void onBackPressed() {
        // Three outcomes: in the background the activity finishes at once; otherwise the top
        // fragment back-stack entry is popped if there is one; only when nothing was popped does
        // scrollToFinishActivity hand closing to the swipe-back helper.
        boolean isPopBackStack = true;

        if (isBackground) {
            finish();
        } else if (getSupportFragmentManager().popBackStackImmediate()) {
            isPopBackStack = true;
        } else {
            isPopBackStack = false;
        }

        if (!isPopBackStack) {
            scrollToFinishActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate returns here the exit receiver, swipe-back helper and white bar
        // styling are in place, so a subclass's setMyContentView can rely on findViewById's helper
        // fallback.
        registerExitReceiver();
        mHelper = new SwipeBackHelper(this);
        setBarType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHelper is created in every onCreate, so it is non-null here; the receiver is removed
        // from the same application-context manager it was registered with.
        mHelper.removeFromStack();

        if (exitBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(exitBroadcastReceiver);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isBackground = true;
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        // The helper is attached here, after onCreate and any setMyContentView called inside it
        // have completed.
        super.onPostCreate(savedInstanceState);
        // 滑动返回 绑定方法
        mHelper.attachSelf();
    }

    @Override
    public void onResume() {
        super.onResume();
        isBackground = false;
    }


    public void registerExitReceiver() {
        exitBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Intents without an action are ignored; equals is called on the action rather
                // than on the constant, which is why the null check is needed.
                if (action == null) {
                    return;
                }
                if (action.equals(EXIT_ACTION)) {
                    WLog.d(TAG, "onReceive EXIT_ACTION");
                    finish();
                }
            }
        };

        final IntentFilter filter = new IntentFilter();
        filter.addAction(EXIT_ACTION);

        // Registered on the application context's local manager, so only broadcasts sent in this
        // process through LocalBroadcastManager reach it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(exitBroadcastReceiver, filter);
    }




    /**
     * Works before or after setMyContentView: before, only the flag is stored and setMyContentView
     * applies it; after, existing bars are shown or hidden and the content's top margin switches
     * between 0 and the titlebar_height dimension.
     */
    public void requestWindowNoTitle(boolean isNoTitle) {
        mIsNoTitle = isNoTitle;
        if (mTitleBar != null) {
            mTitleBar.setVisibility(isNoTitle ? View.GONE : View.VISIBLE);
        }
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.setVisibility(isNoTitle ? View.GONE : View.VISIBLE);
        }
        if (mStatusBar != null) {
            mStatusBar.setVisibility(isNoTitle ? View.GONE : View.VISIBLE);
        }
        if (mContentContainer != null) {
            // The cast holds because setMyContentView puts the container in the RelativeLayout
            // from activity_base.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
            params.topMargin = isNoTitle ? 0 : getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
            mContentContainer.setLayoutParams(params);
        }

    }

    /**
     * 滑动返回finish activity 方法
     */
    public void scrollToFinishActivity() {
        mHelper.hideLayout();
    }

    /**
     * 设置是否可以使用滑动返回
     *
     * @param isGestureEnabled 是否可以使用
     */
    public void setBackEnabled(boolean isGestureEnabled) {
        mHelper.setGestureEnabled(isGestureEnabled);
    }

    /**
     * Called from onCreate for every screen to give white status and navigation bars with dark
     * icons; when no insets controller is returned, nothing is changed.
     */
    public void setBarType() {
        // 状态栏文字变黑
        WindowInsetsControllerCompat windowInsetsController =
                ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(true);
            windowInsetsController.setAppearanceLightNavigationBars(true);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    public void setMyContentView(int layoutResId) {
        // Inflated with no parent, so the layout root's layout_ attributes get no layout params
        // before the view is added to the content container.
        setMyContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    public void setMyContentView(View view) {
        // Replaces the window content with the shared activity_base frame; the caller's view goes
        // into content_container and the bars around it depend on isTranslucentBar, mIsNoTitle and
        // titleBarDelegateResId as they stand at this moment.
        super.setContentView(R.layout.activity_base);

        RelativeLayout parentLayout = findViewById(R.id.relativelayout_base);

        mContentContainer = findViewById(R.id.content_container);
        mContentContainer.addView(view);

        if (isTranslucentBar) {
            StatusBarUtil.setTranslucentStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mStatusBar = findViewById(R.id.status_bar_delegate);
            mStatusBar.setVisibility(View.VISIBLE);

            // The spacer takes the system status bar height so content starts below it; when the
            // reported height is 0 the layout's own height is kept.
            if (UIUtils.getStatusBarHeight(App.getContext()) != 0) {
                mStatusBar.getLayoutParams().height = UIUtils.getStatusBarHeight(App.getContext());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // LIGHT_STATUS_BAR is added to the layout flags set above.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        if (!mIsNoTitle) {
            // With no delegate resource, the default decorate_title_bar is added to the parent
            // layout below the status spacer, and its back button runs onBackPressed and then
            // hides the soft keyboard.
            if (titleBarDelegateResId == 0) {
                getLayoutInflater().inflate(R.layout.decorate_title_bar, parentLayout);
                mTitleBar = findViewById(R.id.layout_widget_title_bar);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, R.id.status_bar_delegate);
                mTitleBar.setBackListener(v -> {
                    BaseActivity.this.onBackPressed();
                    KeyboardUtil.hideKeyboard(v.getWindowToken());
                });
            } else {
                // A custom title layout gets the titlebar_height dimension and is also placed
                // below the status spacer; mTitleBar stays null, so setTitle does not update this
                // view.
                mTitleBarDelegate = getLayoutInflater().inflate(titleBarDelegateResId, null);
                RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.titlebar_height));
                tlp.addRule(RelativeLayout.BELOW, R.id.status_bar_delegate);
                parentLayout.addView(mTitleBarDelegate, tlp);
            }
        } else {
            // mStatusBar is only found in the translucent branch above, so it is null here unless
            // isTranslucentBar was set.
            if (mStatusBar != null) {
                mStatusBar.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
            params.topMargin = 0;
        }

        // 设置代理的页面Title
        setTitle(getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTitleBar is set only when setMyContentView added the default title bar, so calls before
        // that, or with a delegate, change only the window title.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void setTitleBarDelegateResId(int titleBarDelegateResId) {
        this.titleBarDelegateResId = titleBarDelegateResId;
    }

    public void showProgressDialog() {
        // An empty message takes effect only if no dialog has been created yet.
        showProgressDialog("");
    }

    /**
     * toast 显示一条消息
     */
    public void toast(String message) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        ToastUtil.showCenterToast(this, message, Toast.LENGTH_SHORT);
    }

    public void showProgressDialog(@NonNull String message) {
        // Uses Activity.isDestroyed here, while the toast helpers check the fragment manager
        // instead.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // One dialog fragment is kept for the activity's life and the message is applied only when
        // it is first created, so later messages are not shown.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage(message);
        }

        progressDialog.showIfNotShowing(this);
    }
}
